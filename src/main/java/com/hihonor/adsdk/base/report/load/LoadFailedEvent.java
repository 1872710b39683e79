package com.hihonor.adsdk.base.report.load;

import com.hihonor.adsdk.base.report.event2.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

public class LoadFailedEvent extends BaseEvent {
    public LoadFailedEvent(String str, RequestInfo requestInfo) {
        super(str, requestInfo);
    }

    @Override
    public String getEventId() {
        return "8817000056";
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
