/*
 * Cache eviction policy that accepts the cache state while the total size and the file count both
 * stay within their limits. Both limits must be positive, or the constructor throws
 * IllegalArgumentException.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Policy that limits the total cache size and the number of cached files.
 */
public class SizeCountLimitPolicy extends CacheEvictionPolicy {

    private final int maxCount;
    private final long maxSize;

    public SizeCountLimitPolicy(int maxCount, long maxSize) {
        if (maxCount <= 0)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        if (maxSize <= 0)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File cache, long cacheSize, int cacheCount) {
        // Both bounds are inclusive: with maxCount 10, a count of 10 is accepted and 11 is
        // rejected.
        return cacheSize <= maxSize && cacheCount <= maxCount;
    }

}
