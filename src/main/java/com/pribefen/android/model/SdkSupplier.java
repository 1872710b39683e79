package com.pribefen.android.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 策略中的一个渠道广告位
 */
public class SdkSupplier {
    /** 聚合广告位 id */
    public String adId;
    /** 渠道 id，见 YFAdsConst.ReportAdnIdValue */
    public int adnId;
    /** 渠道广告位 id */
    public String potId;
    /** 渠道应用 id / key */
    public String adnAppId;
    public String adnAppKey;
    public String wxAppId;
    /** 渲染方式：true 自渲染，false 模板 */
    public boolean isNative;
    public boolean bidding;
    public boolean mute = true;
    public double ecpm;
    /** 单个渠道请求超时，毫秒 */
    public long requestTimeout;
    public int refreshInterval;
    public String templateKey;
    public TemplateConf templateConf;
    /** 本次请求 id、广告类型、策略 id */
    public String requestId;
    public int adType;
    public String strategyId;
    public int index;

    public String getAdId() {
        return adId;
    }

    public int getAdnId() {
        return adnId;
    }

    public String getPotId() {
        return potId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public TemplateConf getTemplateConf() {
        return templateConf;
    }

    public String getTemplateKey(String def) {
        return TextUtils.isEmpty(templateKey) ? def : templateKey;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean isMute() {
        return mute;
    }

    public InitBean getInitBean() {
        return new InitBean(adnAppId, adnAppKey);
    }

    /**
     * 填充上报事件中与渠道相关的字段
     */
    public void getReport(EventData data) {
        data.rId = requestId;
        data.adId = adId;
        data.adnId = adnId;
        data.adnAppId = adnAppId;
        data.adnAdId = potId;
        data.aType = adType;
        data.sId = strategyId;
        data.gId = String.valueOf(index);
    }

    static SdkSupplier fromJson(String adId, JSONObject o) {
        SdkSupplier s = new SdkSupplier();
        s.adId = adId;
        s.adnId = o.optInt("adnId");
        s.potId = o.optString("potId");
        s.adnAppId = o.optString("appId");
        s.adnAppKey = o.optString("appKey");
        s.wxAppId = o.optString("wxAppId");
        s.isNative = o.optBoolean("native");
        s.bidding = o.optBoolean("bidding");
        s.mute = o.optBoolean("mute", true);
        s.ecpm = o.optDouble("ecpm", 0);
        s.requestTimeout = o.optLong("timeout");
        s.refreshInterval = o.optInt("refreshInterval");
        s.templateKey = o.optString("templateKey");
        s.templateConf = TemplateConf.fromJson(o.optJSONObject("templateConf"));
        return s;
    }

    JSONObject toJson() throws Exception {
        JSONObject o = new JSONObject().put("adnId", adnId).put("potId", potId).put("appId", adnAppId)
                .put("appKey", adnAppKey).put("wxAppId", wxAppId).put("native", isNative).put("bidding", bidding)
                .put("mute", mute).put("ecpm", ecpm).put("timeout", requestTimeout)
                .put("refreshInterval", refreshInterval).put("templateKey", templateKey);
        if (templateConf != null) {
            o.put("templateConf", templateConf.toJson());
        }
        return o;
    }

    @Override
    public String toString() {
        return "SdkSupplier{adId=" + adId + ", adnId=" + adnId + ", potId=" + potId + "}";
    }
}
