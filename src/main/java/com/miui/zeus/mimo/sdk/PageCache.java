/*
 * Process-wide singleton holding interaction and download listeners in two maps keyed by page id,
 * plus an ordered list of url/bitmap entries with the newest entry last. removeListeners uses one
 * id for all three stores, so a bitmap entry whose key equals that id is dropped too.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存：交互监听器、下载监听器和图片
 */

public class PageCache {
    private static PageCache instance;

    private List<CacheEntry> entries = new CopyOnWriteArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so a null pageId or listener makes get and
     * put throw NullPointerException.
     */
    private Map<String, AdInteractionListener> interactionListeners = new ConcurrentHashMap<>();
    private Map<String, RewardVideoAd.RewardVideoDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    private PageCache() {
    }

    /**
     * Creates the instance on the first call and returns it on later calls.
     */
    public static PageCache getInstance() {
        if (instance == null) {
            synchronized (PageCache.class) {
                instance = new PageCache();
            }
        }
        return instance;
    }

    /**
     * Linear scan that returns the index of the first entry whose key matches, or -1.
     * TextUtils.equals lets a null key match an entry stored with a null key.
     */
    private int indexOf(String key) {
        int found = -1;
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && TextUtils.equals(entry.key, key)) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Removes at most one entry, the first match. The bounds check guards the index against the
     * list having changed since the scan.
     */
    private synchronized void removeEntry(String key) {
        int i = indexOf(key);
        if (i >= 0 && i < entries.size()) {
            entries.remove(i);
        }
    }

    public AdInteractionListener getInteractionListener(String pageId) {
        return interactionListeners.get(pageId);
    }

    public void putInteractionListener(String pageId, AdInteractionListener listener) {
        interactionListeners.put(pageId, listener);
    }

    public RewardVideoAd.RewardVideoDownloadListener getDownloadListener(String key) {
        return downloadListeners.get(key);
    }

    public void putDownloadListener(String key, RewardVideoAd.RewardVideoDownloadListener listener) {
        downloadListeners.put(key, listener);
    }

    /**
     * Returns null when no entry has this url.
     */
    public Bitmap getBitmap(String url) {
        int i = indexOf(url);
        if (i < 0) {
            return null;
        }
        return entries.get(i).bitmap;
    }

    public void removeListeners(String id) {
        interactionListeners.remove(id);
        downloadListeners.remove(id);
        removeEntry(id);
    }

    public void putBitmap(String url, Bitmap map) {
        // Removing the old entry first keeps each url in the list once and moves a refreshed url
        // to the newest end.
        removeEntry(url);
        entries.add(new CacheEntry(url, map));

        if (entries.size() >= 20) {  // 最大缓存20张图，移除前10张
            // For example, adding the 20th entry gives size 20, and the list is rebuilt from
            // indices 10 to 19, keeping the 10 newest. The field is replaced rather than cleared
            // in place.
            entries = new CopyOnWriteArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static class CacheEntry {
        public String key;
        public Bitmap bitmap;

        public CacheEntry(String key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }
    }

}
