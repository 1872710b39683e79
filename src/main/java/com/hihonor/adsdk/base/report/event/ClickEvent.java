package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class ClickEvent extends BaseEvent {

    public ClickEvent(int clickType, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        // Only click_type varies; type and button are always "1" and "3", and the event code
        // matches SimpleTypeEvent's.
        params.put("click_type", String.valueOf(clickType));
        params.put("type", String.valueOf(1));
        params.put("button", String.valueOf(3));
    }

    @Override
    public String getEventCode() {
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
