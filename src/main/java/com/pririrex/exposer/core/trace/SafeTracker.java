/*
 * Wraps a Tracker so that exceptions thrown inside it are caught and printed instead of reaching
 * the caller. trace fills in a fixed event name and an id from TraceEventId.
 */
package com.pririrex.exposer.core.trace;

import java.util.Map;

public class SafeTracker implements Tracker {


    private static Tracker tracker;

    public SafeTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void trace(String message, Map<String, Object> extras) {
        track("tanx_exposer_sdk_trace", TraceEventId.value(), message, null , null, extras);
    }

    @Override
    public void track( String message, int code,  Object request,  Object response,  Object ex,  Map<String, Object> extras) {
        try {
            // Without a wrapped tracker, events are silently dropped.
            if (tracker !=  null) {
                tracker.track(message,  code,  request, response, ex, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
