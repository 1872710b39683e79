package com.miui.zeus.mimo.sdk;

/**
 * 缓存记录：键、数值与数据
 */
public class CacheEntry {
    public final String key;
    public final Long value;
    public final String data;

    public CacheEntry(String key, long value, String data) {
        this.key = key;
        this.value = value;
        this.data = data;
    }
}
