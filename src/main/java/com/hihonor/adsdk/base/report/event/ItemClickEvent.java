package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

import java.util.LinkedHashMap;

public class ItemClickEvent extends BaseEvent {

    public ItemClickEvent(
            LinkedHashMap<String, String> paramsMap,
            int pos,
            int clickType,
            int busiType,
            String slotId,
            RequestInfo requestInfo) {
        super(slotId, requestInfo);
        // The caller's map goes in first, so the item_pos, click_type and type put below override
        // the same keys in it.
        params.putAll(paramsMap);
        params.put("item_pos", String.valueOf(pos));
        params.put("click_type", String.valueOf(clickType));
        params.put("type", String.valueOf(busiType));
    }

    public ItemClickEvent(AdReportSource adSource, String slotId,
                          RequestInfo requestInfo) {
        // Values are taken as strings from adSource; type is always "1" here, while the first
        // constructor takes it from the caller.
        super(slotId, requestInfo);
        params.put("item_pos", adSource.getItemPos());
        params.put("click_type", adSource.getClickType());
        params.put("type", String.valueOf(1));
    }

    @Override
    public String getEventCode() {
        return "8817000011";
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
