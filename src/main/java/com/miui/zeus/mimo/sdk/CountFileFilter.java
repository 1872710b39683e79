/*
 * Cache eviction policy that accepts a file as long as its count stays within a fixed positive
 * maximum. It ignores the file itself and its size.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public class CountFileFilter extends CacheEvictionPolicy {
    private final int maxCount;

    public CountFileFilter(int maxCount) {
        // Zero or negative limits are rejected here, so accept always compares against a limit of
        // at least 1.
        if (maxCount <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.maxCount = maxCount;
    }

    @Override
    public boolean accept(File file, long size, int count) {
        return count <= maxCount;
    }
}
