package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * Reports a finished cached download with its url and progress, or the error that stopped it.
 */
public interface CacheCallback {
    void onDownloaded(File file, String url, int progress);

    void onError(Throwable error);
}
