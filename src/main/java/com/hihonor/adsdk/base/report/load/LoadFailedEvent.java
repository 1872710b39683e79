/*
 * Reports a load failure from the event id and request info alone; the material-free base
 * constructor adds no material parameters, not even load_type.
 */
package com.hihonor.adsdk.base.report.load;

import com.hihonor.adsdk.base.report.event2.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;

public class LoadFailedEvent extends BaseEvent {
    public LoadFailedEvent(String str, RequestInfo requestInfo) {
        super(str, requestInfo);
    }

    @Override
    public String getEventCode() {
        return "8817000056";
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
