/*
 * Persists a list of activation popup entries, their count and a timestamp in one key-value store
 * that is created on first use. The list is stored as JSON. savePopupList merges incoming entries
 * into the stored list, optionally replacing those with the same id, sorts by sort order and
 * saves. removePopup deletes one entry by id and rewrites the list. getFirstPopup reads back the
 * first non-null entry. Each write of the list also writes its size under the count key, and
 * isPopupCountZero reads that count.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ActivatePopupCache {
    private static final String logTag = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    private static final String popupListKey = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    private static final String popupCountKey = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    private static final String timestampKey = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");

    private static KeyValueStore store;

    public static void saveTimestamp(long us) {
        getStore().putLong(timestampKey, us);
    }

    /**
     * Returns 0 when no timestamp has been saved or the store was cleared.
     */
    public static long getTimestamp() {
        return getStore().getLong(timestampKey, 0L);
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed, so a
     * corrupt entry reads the same as an empty cache. The TypeToken subclass carries the generic
     * element type so Gson builds ActivatePopupInfo objects.
     */
    private static List<ActivatePopupInfo> getPopupList() {
        String storeValue = getStore().getString(popupListKey, null);
        if (TextUtils.isEmpty(storeValue)) {
            return null;
        }

        try {
            Gson gson = GsonHolder.getGson();
            Type type = new TypeToken<List<ActivatePopupInfo>>(){}.getType();
            return gson.fromJson(storeValue, type);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            return null;
        }
    }

    public static int getPopupCount() {
        return getStore().getInt(popupCountKey, 0);
    }

    /**
     * Null entries are skipped. For a stored list [null, A, B] the loop stops at index 1 and
     * returns A. Because the saved list is sorted, this is the entry with the lowest sort value.
     */
    public static ActivatePopupInfo getFirstPopup() {
        List<ActivatePopupInfo> popups = getPopupList();
        if (popups == null || popups.isEmpty()) {
            return null;
        }

        int index = -1;
        for (int i = 0; i < popups.size(); i++) {
            if (popups.get(i) != null) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return null;
        } else {
            return popups.get(index);
        }
    }

    private static KeyValueStore getStore() {
        if (store == null) {
            store = new KeyValueStore(storeName);
        }

        return store;
    }

    /**
     * Checks the saved count rather than parsing the list, which lets removePopup return before
     * any JSON work.
     */
    public static boolean isPopupCountZero() {
        return getPopupCount() == 0;
    }

    /**
     * A null or empty newList leaves the cache unchanged. With duplicate set, each stored entry
     * whose id matches an incoming one is dropped, so the incoming copy replaces it; otherwise
     * both are kept. Example: stored ids [1,2], new ids [2,3], duplicate true gives [1,2,3], with
     * the new 2. When nothing is stored, the caller's list itself is sorted in place and saved.
     */
    public static void savePopupList(List<ActivatePopupInfo> newList, boolean duplicate) {
        if (newList == null || newList.isEmpty()) {
            return; // 新列表没内容，不更新缓存
        }

        List<ActivatePopupInfo> existingList = getPopupList();
        if (existingList != null) {
            if (duplicate) {
                // Matches are collected during the loop and removed afterwards, so each indexOf
                // call scans the unchanged stored list.
                List<ActivatePopupInfo> toRemove = new ArrayList<>();
                for (ActivatePopupInfo newPopup : newList) {
                    int index = indexOf(existingList, newPopup);
                    if (index != -1) {
                        toRemove.add(existingList.get(index));
                    }
                }
                existingList.removeAll(toRemove);
            }

            // 添加到缓存集合中
            existingList.addAll(newList);
            newList = existingList;
        }

        // 按排序值从低到高排序
        Collections.sort(newList, new Comparator<ActivatePopupInfo>() {
            @Override
            public int compare(ActivatePopupInfo source, ActivatePopupInfo destination) {
                // Equal sort values return 0. Because Collections.sort is stable, stored entries
                // stay ahead of new entries with the same value.
                if (source.getSortOrder() == destination.getSortOrder()) {
                    return 0;
                }

                if (source.getSortOrder() < destination.getSortOrder()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // 保存
        getStore().putString(popupListKey, GsonHolder.getGson().toJson(newList));
        getStore().putInt(popupCountKey, newList.size());
    }

    /**
     * Clears the whole shared store, so the timestamp is lost along with the list and count.
     */
    public static void clearPopupState() {
        getStore().clear();
    }

    /**
     * Matches by id, so a separately parsed copy of an entry still removes the stored one. If the
     * count is non-zero but the list is missing or unreadable, the count is reset to 0 so later
     * calls exit early. An unknown id changes nothing.
     */
    public static void removePopup(ActivatePopupInfo popup) {
        if (isPopupCountZero()) {
            return;
        }

        List<ActivatePopupInfo> popups = getPopupList();
        if (popups == null || popups.isEmpty()) {
            getStore().putInt(popupCountKey, 0);
            return;
        }

        int index = indexOf(popups, popup);
        if (index == -1) {
            return;
        }

        popups.remove(index);
        getStore().putString(popupListKey, GsonHolder.getGson().toJson(popups));
        getStore().putInt(popupCountKey, popups.size());
    }

    /**
     * Returns the position of the first non-null entry with popup's id, or -1. Null entries never
     * match.
     */
    private static int indexOf(List<ActivatePopupInfo> popups, ActivatePopupInfo popup) {
        int index = -1;
        for (int i = 0; i < popups.size(); i++) {
            ActivatePopupInfo existingPopup = popups.get(i);
            if (existingPopup == null) {
                continue;
            }

            if (existingPopup.getId() == popup.getId()) {
                index = i;
                break;
            }
        }

        return index;
    }
}
