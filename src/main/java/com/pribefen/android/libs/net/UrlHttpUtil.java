package com.pribefen.android.libs.net;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * 网络请求入口
 */
public class UrlHttpUtil {

    public static void get(String url, Map<String, String> params, NetCallBack<?> callBack) {
        new RequestTask("GET", url, params, null, callBack);
    }

    public static void postJson(String url, String json, NetCallBack<?> callBack) {
        new RequestTask(url, json, null, callBack);
    }

    public static void uploadFile(String url, File file, String fileName, String fieldName, String contentType, NetCallBack<?> callBack) {
        new RequestTask(url, null, null, Collections.singletonMap(fieldName, file), fileName, "POST", contentType, null, null, callBack);
    }
}
