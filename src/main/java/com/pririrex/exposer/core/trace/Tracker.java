/*
 * Receives a tracked event with its status, related objects and extra values.
 */
package com.pririrex.exposer.core.trace;

import java.util.Map;

public interface Tracker {

    void track(String trackEvent, int status, Object traceRequest, Object traceResponse, Object traceEvent,  Map<String, Object> extras);
}
