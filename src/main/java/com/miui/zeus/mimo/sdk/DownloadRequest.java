/*
 * Mutable record for one download: the target URL, the ad it belongs to, app metadata, save path,
 * and retry, priority, pause and cancel flags, with status codes kept as integer constants.
 */
package com.miui.zeus.mimo.sdk;

public class DownloadRequest {
    public static final int MODE_DEFAULT = 1;
    public static final int NONE = -1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 3;
    public static final int ERROR_UNKNOWN = Integer.MIN_VALUE;

    public int retryCount = 0;
    public int priority = MODE_DEFAULT;
    public boolean paused = false;
    public boolean cancelled = false;
    public String url;
    public String packageName;
    public String appName;
    /**
     * Neither constructor sets status, so it starts at 0, which equals STATUS_PENDING.
     */
    public int status;
    public String savePath;
    public AdRequest.AdRequestInfo adInfo;

    public DownloadRequest(AdRequest.AdRequestInfo adInfo, String url) {
        this.adInfo = adInfo;
        this.url = url;
    }

    public DownloadRequest() {
    }
}
