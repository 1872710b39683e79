// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    V2TIMFriendshipManager() {
    }

    /** Sets the logged-in user's remark for the friend, and the profile fields it carries. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null || info.getUserID() == null || info.getUserID().isEmpty()) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no userID");
            return;
        }
        synchronized (im) {
            if (info.getFriendRemark() != null) {
                a.remarks.put(info.getUserID(), info.getFriendRemark());
            }
            V2TIMUserFullInfo user = im.user(info.getUserID());
            if (info.getUserProfile().getNickName() != null) {
                user.setNickname(info.getUserProfile().getNickName());
            }
            if (info.getUserProfile().getFaceUrl() != null) {
                user.setFaceUrl(info.getUserProfile().getFaceUrl());
            }
        }
        V2TIMManager.postSuccess(callback);
        if (a.conversations.contains("c2c_" + info.getUserID())) {
            im.fireConversationChanged("c2c_" + info.getUserID());
        }
    }
}
