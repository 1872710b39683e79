/*
 * Reports an ad exposure, taking load_type either from an ad material through the material-aware
 * base constructor or from a report source.
 */
package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.model.AdMaterial;
import com.hihonor.adsdk.base.report.event.AdReportSource;
import com.hihonor.adsdk.base.report.model.RequestInfo;

/**
 * 曝光事件上报
 */
public class ExposureEvent extends BaseEvent {
    public ExposureEvent(AdMaterial adMaterial, String eventId, RequestInfo requestInfo) {
        super(adMaterial, eventId, requestInfo);
    }

    public ExposureEvent(AdReportSource source, String eventId, RequestInfo requestInfo) {
        super(eventId, requestInfo);
        // A null source records an empty load_type, unlike the material path, which writes "-1"
        // when the material is null.
        params.put("load_type", source != null ? source.getSourceType() : "");
    }

    @Override
    public String getEventCode() {
        return "8817000001";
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
