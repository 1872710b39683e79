package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class TrackErrorEvent extends BaseEvent {

    public TrackErrorEvent(
            String slotId,
            RequestInfo requestInfo,
            String trackUrl,
            int busiType,
            int errorCode,
            String msg) {
        super(slotId, requestInfo);
        // Same event code and keys as TrackEvent, but error_code and error_msg carry the caller's
        // values instead of a fixed 0.
        params.put("trackurl", trackUrl);
        params.put("type", busiType + "");
        params.put("error_code", errorCode + "");
        params.put("error_msg", msg);
    }

    @Override
    public String getEventCode() {
        return "8817000013";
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
