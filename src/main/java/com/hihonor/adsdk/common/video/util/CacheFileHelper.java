/*
 * Contract for checking whether media is cached, in general or for a URL, clearing one entry, and
 * resolving a URL's cache path.
 */
package com.hihonor.adsdk.common.video.util;

import android.content.Context;

public interface CacheFileHelper {
    boolean hasCache(Context context, String url);

    boolean hasCache(Context context, String url, String md5IgnoreCase);

    boolean hasCache(Context context);

    void clearCache(Context context, String md5IgnoreCase);

    String getCachePath(Context context, String url);
}
