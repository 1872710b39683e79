package com.hihonor.adsdk.base.report.event.typed;

import com.hihonor.adsdk.base.report.event.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

public class SimpleTypeEvent extends BaseEvent {

    public SimpleTypeEvent(String busiType, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        params.put("type", busiType);
    }

    @Override
    public String getEventCode() {
        // Same event code as ClickEvent, so both report under one code; this one sets only type.
        return "8817000030";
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
