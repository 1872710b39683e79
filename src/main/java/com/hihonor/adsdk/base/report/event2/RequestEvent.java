/*
 * Reports an ad request; it adds no parameters of its own, so its payload is the request info plus
 * the material fields, or load_type "-1" when the material is null.
 */
package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.model.AdMaterial;
import com.hihonor.adsdk.base.report.model.RequestInfo;

/**
 * 请求广告事件上报
 */
public class RequestEvent extends BaseEvent {
    public RequestEvent(AdMaterial adMaterial, String eventId, RequestInfo requestInfo) {
        super(adMaterial, eventId, requestInfo);
    }

    @Override
    public String getEventCode() {
        return "8817000040";
    }

    @Override
    public int getSendMode() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
