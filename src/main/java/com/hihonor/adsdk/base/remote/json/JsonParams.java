/*
 * Builds one JSON object one field at a time through chained put calls, and toString renders it as
 * JSON text.
 */
package com.hihonor.adsdk.base.remote.json;

import com.hihonor.adsdk.common.log.HiAdsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json参数构造类
 *
 */
public class JsonParams {

    private static final String TAG = "RemoteJson";

    private final JSONObject params = new JSONObject();

    /**
     * 添加json数据
     * @param name name
     * @param value value
     * @return JsonParams json参数
     */
    public JsonParams put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException exception) {
            HiAdsLog.error(TAG, "put param error. " + exception.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
