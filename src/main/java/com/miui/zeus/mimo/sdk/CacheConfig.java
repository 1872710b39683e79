/*
 * Holds shared cache constants: two decoded key strings and a size cap of 524288000 bytes, which
 * is 500 × 1024 × 1024.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class CacheConfig {
    public static final String KEY_CACHE_DIR = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_CACHE_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final long MAX_CACHE_BYTES = 524288000;
}
