package com.pribefen.android.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位策略：按顺序尝试的渠道列表
 */
public class StrategyModel {
    public String adId;
    public String strategyId;
    /** 每天最多展示次数，0 为不限 */
    public long dayLimit;
    /** 整体请求超时，毫秒 */
    public long timeout;
    public int cacheMax;
    /** 策略可复用到的时间（毫秒时间戳），由服务端的 ttl（秒）算出 */
    public long expireTime;
    public List<SdkSupplier> suppliers = new ArrayList<>();

    public boolean isValid() {
        return !TextUtils.isEmpty(adId) && !suppliers.isEmpty();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    public int getCacheMax() {
        return cacheMax;
    }

    public static StrategyModel covertModel(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(data);
            StrategyModel m = new StrategyModel();
            m.adId = o.optString("adId");
            m.strategyId = o.optString("strategyId");
            m.dayLimit = o.optLong("dayLimit");
            m.timeout = o.optLong("timeout");
            m.cacheMax = o.optInt("cacheMax");
            m.expireTime = o.has("expireTime") ? o.optLong("expireTime")
                    : System.currentTimeMillis() + o.optLong("ttl") * 1000;
            JSONArray arr = o.optJSONArray("suppliers");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                SdkSupplier s = SdkSupplier.fromJson(m.adId, arr.getJSONObject(i));
                s.strategyId = m.strategyId;
                s.index = i;
                m.suppliers.add(s);
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    public static String covertString(StrategyModel model) {
        try {
            JSONArray arr = new JSONArray();
            for (SdkSupplier s : model.suppliers) {
                arr.put(s.toJson());
            }
            return new JSONObject().put("adId", model.adId).put("strategyId", model.strategyId)
                    .put("dayLimit", model.dayLimit).put("timeout", model.timeout).put("cacheMax", model.cacheMax)
                    .put("expireTime", model.expireTime).put("suppliers", arr).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
