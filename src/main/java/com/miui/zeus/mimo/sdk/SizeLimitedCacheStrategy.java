/*
 * Cache eviction rule that accepts while the cache's total size stays at or below a fixed positive
 * limit, ignoring the file and the file count.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class SizeLimitedCacheStrategy extends CacheEvictionPolicy {
    private final long maxSize;

    public SizeLimitedCacheStrategy(long maxSize) {
        // Zero or negative limits are rejected.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        }

        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }
}
