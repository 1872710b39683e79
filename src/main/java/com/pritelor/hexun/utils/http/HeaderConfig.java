/*
 * Builds the text of the "system" request header: a JSON-like string of the device ID, platform 2,
 * app version name, device brand and the push registration ID, read from MMKV.
 */
package com.pritelor.hexun.utils.http;

import android.os.Build;

import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.utils.CommonUtils;
import com.tencent.mmkv.MMKV;

/**
 * 带header 头的公共参数
 */
public class HeaderConfig {

    // AppContext 启动时已存好；退出登录的 clearAll 会清掉存储里的值，所以只在首次请求时读一次
    private static final String deviceId = MMKV.defaultMMKV().decodeString("deviceid","");

    // 推送注册ID在首次请求之后才到，每次请求时读取
    public static String system() {
        // The string stops inside the umDeviceToken value, with no closing quote or brace.
        // HeaderIntercept appends the quote, the sign and the closing brace.
        return "{\"deviceId\":\"" + deviceId + "\",\"platform\":\"" + 2 +
            "\",\"version\":\"" + CommonUtils.getAppVersionName(AppContext.getInstance().getApplicationContext())
            + "\",\"modal\":\"" + Build.BRAND +
            "\",\"regId\":\"" + MMKV.defaultMMKV().decodeString("umeng_regid","") + "\",\"umDeviceToken\":\"" + MMKV.defaultMMKV().decodeString("umeng_regid","");
    }
}
