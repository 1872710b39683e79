/*
 * Reports a failed ad load with the base class's material fields plus a message and error code.
 */
package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.model.AdMaterial;
import com.hihonor.adsdk.base.report.model.RequestInfo;

/**
 * 加载错误事件上报
 */
public class LoadErrorEvent extends BaseEvent {
    public LoadErrorEvent(AdMaterial adMaterial, String errorCode, String msg, String eventId, RequestInfo requestInfo) {
        super(adMaterial, eventId, requestInfo);
        // 错误信息
        params.put("msg", msg);
        // 错误码
        params.put("error_code", errorCode);
    }

    @Override
    public String getEventCode() {
        return "8817000041";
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
