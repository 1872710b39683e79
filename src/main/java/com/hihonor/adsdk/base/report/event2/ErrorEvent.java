/*
 * Reports a general error with the numeric error code, stored as a string, and its message; it
 * extends the BaseEvent from the event package, so no material fields are added.
 */
package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.report.event.BaseEvent;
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
    public String getEventCode() {
        return "8817000058";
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
