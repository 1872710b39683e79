package com.pribefen.android.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * SDK 配置：接口与上报域名
 */
public class SdkConfModel {
    public String api;
    public String tracker;

    public static SdkConfModel covertModel(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(data);
            SdkConfModel m = new SdkConfModel();
            m.api = o.optString("api", null);
            m.tracker = o.optString("tracker", null);
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    public static String covertString(SdkConfModel model) {
        try {
            return new JSONObject().put("api", model.api).put("tracker", model.tracker).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
