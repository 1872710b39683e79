package com.hihonor.adsdk.common.video.util.cache;

import java.io.File;

/**
 * CacheStorage
 */
public abstract class CacheStorage {

    /**
     * Constant name for the cache subdirectory, shared by all subclasses.
     */
    public static final String CACHE_SUBDIR = "exo";
    /**
     * Public and mutable; nothing here bounds it or fixes its unit.
     */
    public long cacheSize;
    public File cacheDir;

    /**
     * Whether the cache is enabled
     */
    public abstract boolean isEnabled();

    /**
     * Checks if given url is in the cache
     *
     * @param url needed to check in cache
     * @return true if cache contains given url
     */
    public abstract boolean contains(String url);

    public abstract String resolvePath(String url);

    /**
     * Removes the cache of the given url
     *
     * @param url cache to be removed
     */
    public abstract void delete(String url);

    /**
     * Removes every entry, where delete removes a single url.
     */
    public abstract void clear();

    /**
     * Releases the cache and related resources
     */
    public abstract void release();
}
