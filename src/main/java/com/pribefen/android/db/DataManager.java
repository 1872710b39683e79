package com.pribefen.android.db;

import com.pribefen.android.core.BaseChanelAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 已加载未展示的渠道广告缓存，按广告位保存
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final Map<String, LinkedList<BaseChanelAdapter>> cache = new HashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAdsCache(String adId, BaseChanelAdapter adapter, int cacheMax) {
        if (cacheMax <= 0) {
            return;
        }
        LinkedList<BaseChanelAdapter> list = cache.get(adId);
        if (list == null) {
            list = new LinkedList<>();
            cache.put(adId, list);
        }
        list.add(adapter);
        while (list.size() > cacheMax) {
            list.removeFirst().doDestroy();
        }
    }

    /**
     * 取出一个仍可展示的缓存
     */
    public synchronized BaseChanelAdapter getAdsCache(String adId) {
        LinkedList<BaseChanelAdapter> list = cache.get(adId);
        while (list != null && !list.isEmpty()) {
            BaseChanelAdapter adapter = list.removeFirst();
            if (adapter.isReady() && !adapter.isStartShow()) {
                return adapter;
            }
            adapter.doDestroy();
        }
        return null;
    }
}
