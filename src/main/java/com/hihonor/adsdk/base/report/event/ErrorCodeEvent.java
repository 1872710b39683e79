package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class ErrorCodeEvent extends BaseEvent {

    public ErrorCodeEvent(int errorCode, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        // Only error_code is added to the base parameters, as its decimal string, e.g. -1 becomes
        // "-1".
        params.put("error_code", errorCode + "");
    }

    @Override
    public String getEventCode() {
        return "8817000028";
    }

    @Override
    public int getSendMode() {
        return 1;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
