package com.miui.zeus.mimo.sdk;

/**
 * 缓存记录的存储
 */
public interface EntryStore {
    CacheEntry find(String key);

    void save(String key, CacheEntry cacheEntry);

    void release();
}
