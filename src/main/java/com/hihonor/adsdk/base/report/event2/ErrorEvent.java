package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.report.tracking.event.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

/**
 * 错误事件上报
 */
public class ErrorEvent extends BaseEvent {
    public ErrorEvent(int code, String msg, String eventId, RequestInfo requestInfo) {
        super(eventId, requestInfo);
        // 错误码
        params.put("error_code", String.valueOf(code));
        // 错误信息
        params.put("msg", msg);
    }

    @Override
    public String getEventId() {
        return "8817000058";
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
