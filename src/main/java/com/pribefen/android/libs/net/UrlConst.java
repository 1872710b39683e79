package com.pribefen.android.libs.net;

import android.text.TextUtils;

/**
 * YF 服务地址。系统属性 yf.ads.host（如 http://127.0.0.1:8080）优先，其次是 init 传入的域名，最后是默认值
 */
public class UrlConst {
    public static final String HOST_PROPERTY = "yf.ads.host";
    private static final String DEFAULT_API = "https://api.yfads.example";
    private static final String DEFAULT_TRACKER = "https://tracker.yfads.example";

    private static String api = DEFAULT_API;
    private static String tracker = DEFAULT_TRACKER;

    public static void init(String apiDomain, String trackerDomain) {
        api = TextUtils.isEmpty(apiDomain) ? DEFAULT_API : apiDomain;
        tracker = TextUtils.isEmpty(trackerDomain) ? DEFAULT_TRACKER : trackerDomain;
    }

    private static String host(String configured) {
        String local = System.getProperty(HOST_PROPERTY);
        return TextUtils.isEmpty(local) ? configured : local;
    }

    /** 广告位策略 GET ?appId=&adId= */
    public static String getStrategy() {
        return host(api) + "/v1/strategy";
    }

    /** 事件批量上报 POST json 数组 */
    public static String getTracker() {
        return host(tracker) + "/v1/events";
    }

    /** 日志文件上传 */
    public static String getUploadLog() {
        return host(api) + "/v1/log/upload";
    }
}
