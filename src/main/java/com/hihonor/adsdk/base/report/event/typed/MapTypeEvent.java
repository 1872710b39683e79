package com.hihonor.adsdk.base.report.event.typed;

import com.hihonor.adsdk.base.report.event.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

import java.util.LinkedHashMap;

public class MapTypeEvent extends BaseEvent {
    public MapTypeEvent(
            LinkedHashMap<String, String> map,
            int clickType,
            String busiType,
            String slotId,
            RequestInfo requestInfo) {
        super(slotId, requestInfo);
        // Map entries go in first, so click_type and type below override matching keys from the
        // caller.
        params.putAll(map);
        params.put("click_type", String.valueOf(clickType));
        params.put("type", busiType);
    }

    /**
     * Short form without a map or click_type; only type is added to the base parameters.
     */
    public MapTypeEvent(String busiType, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        params.put("type", busiType);
    }

    @Override
    public String getEventCode() {
        return "8817000029";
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
