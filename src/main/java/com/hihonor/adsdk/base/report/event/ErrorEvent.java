package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class ErrorEvent extends BaseEvent {

    public ErrorEvent(
            String slotId,
            RequestInfo requestInfo,
            String errorScene,
            int errorCode,
            String errorMsg) {
        super(slotId, requestInfo);
        // errorScene is sent under the shared "type" key, next to the numeric error code and its
        // message.
        params.put("type", errorScene);
        params.put("error_code", errorCode + "");
        params.put("error_msg", errorMsg);
    }

    @Override
    public String getEventCode() {
        return "8817000014";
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
