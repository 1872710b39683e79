/*
 * Declares a statistics reporter with three operations: a plain event for a URL and category, a
 * detailed ad event carrying config and display fields, and a failure report.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public interface AdStatReporter {
    void reportEvent(String url, String category);

    void reportAdEvent(String url, String sid, URLParser.AdConfig adConfig, String category, String event,
                       String adVc, long showTm, String extras, String dspAdVc);

    void reportFailure(String url, String category);
}
