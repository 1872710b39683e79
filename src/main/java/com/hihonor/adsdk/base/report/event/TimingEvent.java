package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.model.RequestInfo;

public class TimingEvent extends BaseEvent {

    /**
     * Ten long values sent under keys t1 to t10 in argument order; swapping two arguments silently
     * swaps their keys.
     */
    public TimingEvent(String slotId,
                       RequestInfo requestInfo,
                       long t1,
                       long t2,
                       long t3,
                       long t4,
                       long t5,
                       long t6,
                       long t7,
                       long t8,
                       long t9,
                       long t10) {
        super(slotId, requestInfo);
        // Each value is sent as its decimal string, e.g. 1500L becomes "1500"; no unit or ordering
        // check is made here.
        params.put("t1", String.valueOf(t1));
        params.put("t2", String.valueOf(t2));
        params.put("t3", String.valueOf(t3));
        params.put("t4", String.valueOf(t4));
        params.put("t5", String.valueOf(t5));
        params.put("t6", String.valueOf(t6));
        params.put("t7", String.valueOf(t7));
        params.put("t8", String.valueOf(t8));
        params.put("t9", String.valueOf(t9));
        params.put("t10", String.valueOf(t10));
    }

    @Override
    public String getEventCode() {
        return "8817000050";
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
