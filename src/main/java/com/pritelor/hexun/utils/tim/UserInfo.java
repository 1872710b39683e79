package com.pritelor.hexun.utils.tim;

import com.tencent.mmkv.MMKV;

/**
 * IM登录信息（userId、userSig、是否自动登录），保存在本地
 */
public class UserInfo {
    private static final String KEY_USER_ID = "tim_userid";
    private static final String KEY_USER_SIG = "tim_usersig";
    private static final String KEY_AUTO_LOGIN = "tim_autologin";

    private static final UserInfo sUserInfo = new UserInfo();

    public static UserInfo getInstance() {
        return sUserInfo;
    }

    public String getUserId() {
        return MMKV.defaultMMKV().decodeString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        MMKV.defaultMMKV().encode(KEY_USER_ID, userId);
    }

    public String getUserSig() {
        return MMKV.defaultMMKV().decodeString(KEY_USER_SIG, null);
    }

    public void setUserSig(String userSig) {
        MMKV.defaultMMKV().encode(KEY_USER_SIG, userSig);
    }

    public boolean isAutoLogin() {
        return MMKV.defaultMMKV().decodeBool(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        MMKV.defaultMMKV().encode(KEY_AUTO_LOGIN, autoLogin);
    }
}
