/*
 * Logs each trace event, then forwards it to the configured tracker unless the event is limitable
 * and tracing is limited.
 */
package com.pririrex.exposer.core.trace;

import com.pririrex.exposer.ExposerConfig;
import com.pririrex.exposer.ExposerManager;
import com.pririrex.exposer.util.LogUtil;

import java.util.Map;

public class TraceReporter {

    public static void report(String event, Map<String, Object> traceMap, boolean limitable) {
        LogUtil.log(event, traceMap);

        ExposerConfig config = ExposerManager.getInstance().getConfig();

        // With no config, the event is only logged.
        if (config != null && (!limitable || !config.isTraceLimited())) {
            config.getTracker().trace(event, traceMap);
        }
    }
}
