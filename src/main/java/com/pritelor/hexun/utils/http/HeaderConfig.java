/*
 * Holds the fixed start of the "system" request header: JSON-like text with device id, platform 2,
 * app version, brand and the umeng_regid value, left open for HeaderIntercept to finish.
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

    /**
     * Built once when the class loads, so MMKV values saved later do not appear in it.
     */
    public static String system = "{\"deviceId\":\"" + MMKV.defaultMMKV().decodeString("deviceid","") + "\",\"platform\":\"" + 2 +
            "\",\"version\":\"" + CommonUtils.getAppVersionName(AppContext.getInstance().getApplicationContext())
            + "\",\"modal\":\"" + Build.BRAND +
            "\",\"regId\":\"" + MMKV.defaultMMKV().decodeString("umeng_regid","") + "\",\"umDeviceToken\":\"" + MMKV.defaultMMKV().decodeString("umeng_regid","");
}
