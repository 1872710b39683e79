package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class TrackEvent extends BaseEvent {

    public TrackEvent(String slotId, RequestInfo requestInfo, String trackUrl, int busiType) {
        super(slotId, requestInfo);
        params.put("trackurl", trackUrl);
        params.put("type", busiType + "");
        // error_code is always "0" here; TrackErrorEvent shares this event code and fills in the
        // real code.
        params.put("error_code", String.valueOf(0));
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
