/*
 * Builds media sources backed by a media3 Cache, with preload and release hooks; the two default
 * overloads pass their arguments on to the full-argument method.
 */
package com.hihonor.adsdk.common.video.util.cache.source;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;
import java.util.Map;

/**
 * CacheMediaSourceFactory
 */
public interface CacheMediaSourceFactory {
    void preload(Cache cache, String url, Map<String, String> header);

    void release();

    default MediaSource createMediaSource(Cache cache, String url) {
        // Defaults to ignoreCache true and no media id.
        return createMediaSource(cache, url, true, null);
    }

    default MediaSource createMediaSource(Cache cache, String url, boolean ignoreCache,
        String songMediaId) {
        // Passes a new empty header map, so the full method gets a non-null map.
        return createMediaSource(cache, url, new HashMap<>(), ignoreCache, songMediaId);
    }

    MediaSource createMediaSource(Cache cache, String url, Map<String, String> header, boolean ignoreCache,
        String songMediaId);
}
