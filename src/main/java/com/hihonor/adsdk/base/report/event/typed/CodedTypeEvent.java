package com.hihonor.adsdk.base.report.event.typed;

import com.hihonor.adsdk.base.report.event.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

public class CodedTypeEvent extends BaseEvent {

    public CodedTypeEvent(String busiType, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        // Only type is added; busiType is stored as given, unlike the events that convert an int.
        params.put("type", busiType);
    }

    @Override
    public String getEventCode() {
        return "8817000057";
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
