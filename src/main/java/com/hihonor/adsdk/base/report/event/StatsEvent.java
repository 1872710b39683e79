package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.ReportInfo;
import com.hihonor.adsdk.base.report.model.RequestInfo;

public abstract class StatsEvent extends BaseEvent {

    public StatsEvent(String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
    }

    /**
     * Does nothing for null; otherwise these five fields overwrite any earlier values under the
     * same keys, including type.
     */
    public void fillStatsFields(ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        params.put("item_pos", reportInfo.getItemPos());
        params.put("type", reportInfo.getContent());
        params.put("cost_time", reportInfo.getTag());
        params.put("load_url", reportInfo.getLoadUrl());
        params.put("landing_page_type", reportInfo.getLandingPageType());
    }
}
