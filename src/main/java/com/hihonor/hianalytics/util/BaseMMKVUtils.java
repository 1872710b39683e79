package com.hihonor.hianalytics.util;

import android.text.TextUtils;

import com.hihonor.hianalytics.Logger;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one wrapper per MMKV id for the whole process. A null or empty id maps to the default MMKV
 * instance.
 */
public class BaseMMKVUtils {

    private static final String TAG = "BaseMMKVUtils";
    private static final String KEY_DEFAULT_MMKV = "HA_DEFAULT_KEY";
    private static final Map<String, BaseMMKVUtils> MMKV_UTILS_MAP = new HashMap<>();
    private final MMKV mmkv;

    private BaseMMKVUtils(String mmkvId, int mode, String cryptKey) {
        Logger.log(
                TAG,
                "construct mmkvId=" + mmkvId + ",mode=" + mode);
        mmkv = MMKV.mmkvWithID(mmkvId, mode, cryptKey);
    }

    private BaseMMKVUtils(int mode, String cryptKey) {
        Logger.log(TAG, "construct mode=" + mode);
        mmkv = MMKV.defaultMMKV(mode, cryptKey);
    }

    /**
     * getInstance
     * @return BaseMMKVUtils
     */
    public static BaseMMKVUtils getInstance() {
        return getInstance(null, MMKV.SINGLE_PROCESS_MODE, null);
    }

    /**
     * getInstance
     *
     * @param mmkvId mmkvId
     * @return BaseMMKVUtils
     */
    public static BaseMMKVUtils getInstance(String mmkvId) {
        return getInstance(mmkvId, MMKV.SINGLE_PROCESS_MODE);
    }

    /**
     * getInstance
     *
     * @param mmkvId mmkvId
     * @param mode mode
     * @return BaseMMKVUtils
     */
    public static BaseMMKVUtils getInstance(String mmkvId, int mode) {
        return getInstance(mmkvId, mode, null);
    }

    /**
     * getInstance
     *
     * @param mmkvId mmkvId
     * @param mode mode
     * @param cryptKey cryptKey
     * @return BaseMMKVUtils
     */
    public static BaseMMKVUtils getInstance(String mmkvId, int mode, String cryptKey) {
        String realMmkvId = mmkvId;
        if (TextUtils.isEmpty(realMmkvId)) {
            realMmkvId = KEY_DEFAULT_MMKV;
        }
        // The cache is keyed by id alone. Once an id is cached, later calls get the same wrapper
        // even if they pass a different mode or cryptKey. An explicit id equal to KEY_DEFAULT_MMKV
        // shares the slot with the default instance.
        BaseMMKVUtils baseMMKVUtils = MMKV_UTILS_MAP.get(realMmkvId);
        if (baseMMKVUtils == null) {
            synchronized (BaseMMKVUtils.class) {
                // Read the map again under the lock so that two callers who both missed above do
                // not each build a wrapper.
                baseMMKVUtils = MMKV_UTILS_MAP.get(realMmkvId);
                if (baseMMKVUtils == null) {
                    if (TextUtils.isEmpty(mmkvId)) {
                        baseMMKVUtils = new BaseMMKVUtils(mode, cryptKey);
                    } else {
                        baseMMKVUtils = new BaseMMKVUtils(mmkvId, mode, cryptKey);
                    }
                    MMKV_UTILS_MAP.put(realMmkvId, baseMMKVUtils);
                }
            }
        }
        return baseMMKVUtils;
    }

    /**
     * clear
     *
     * @return boolean
     */
    public boolean clear() {
        // Removes every key in this instance first, so trim then has only empty content to shrink
        // down to.
        mmkv.clearAll();
        mmkv.trim();
        mmkv.clearMemoryCache();
        // Always reports success. Nothing from the calls above is checked.
        return true;
    }

    /**
     * 判断指定key存在
     *
     * @param key key of mmkv
     * @return whether the key exists in mmkv
     */
    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    /**
     * getBoolean
     *
     * @param key key
     * @return boolean
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * getBoolean
     *
     * @param key key
     * @param def def
     * @return boolean
     */
    public boolean getBoolean(String key, boolean def) {
        return mmkv.decodeBool(key, def);
    }

    /**
     * getFloat
     *
     * @param key key
     * @return float
     */
    public float getFloat(String key) {
        // A missing key yields -1, which cannot be told apart from a stored -1. Use contains when
        // that matters.
        return getFloat(key, -1f);
    }

    /**
     * getFloat
     *
     * @param key key
     * @param def def
     * @return float
     */
    public float getFloat(String key, float def) {
        return mmkv.decodeFloat(key, def);
    }

    /**
     * getInt
     *
     * @param key key
     * @return int
     */
    public int getInt(String key) {
        // A missing key yields -1, the same as a stored -1.
        return getInt(key, -1);
    }

    /**
     * getInt
     *
     * @param key key
     * @param def def
     * @return int
     */
    public int getInt(String key, int def) {
        return mmkv.decodeInt(key, def);
    }

    /**
     * getLong
     *
     * @param key key
     * @return long
     */
    public long getLong(String key) {
        // A missing key yields -1, the same as a stored -1.
        return getLong(key, -1L);
    }

    /**
     * getLong
     *
     * @param key key
     * @param def def
     * @return long
     */
    public long getLong(String key, long def) {
        return mmkv.decodeLong(key, def);
    }

    /**
     * getString
     *
     * @param key key
     * @return String
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * getString
     *
     * @param key key
     * @param def def
     * @return String
     */
    public String getString(String key, String def) {
        return mmkv.decodeString(key, def);
    }

    /**
     * getStringSet
     *
     * @param key key
     * @return Set of String
     */
    public Set<String> getStringSet(String key) {
        // The default is Collections.emptySet(), which is immutable. Adding to the result for a
        // missing key throws UnsupportedOperationException.
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * getStringSet
     *
     * @param key key
     * @param def def
     * @return Set of String
     */
    public Set<String> getStringSet(String key, Set<String> def) {
        return mmkv.decodeStringSet(key, def);
    }

    /**
     * put float
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, float value) {
        // Whatever encode returns is not passed on. Every put reports true.
        mmkv.encode(key, value);
        return true;
    }

    /**
     * put int
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, int value) {
        mmkv.encode(key, value);
        return true;
    }

    /**
     * put long
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, long value) {
        mmkv.encode(key, value);
        return true;
    }

    /**
     * put String
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, String value) {
        mmkv.encode(key, value);
        return true;
    }

    /**
     * put Set of String
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, Set<String> value) {
        mmkv.encode(key, value);
        return true;
    }

    /**
     * put boolean
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean put(String key, boolean value) {
        mmkv.encode(key, value);
        return true;
    }

    /**
     * remove value for key
     *
     * @param key key
     * @return boolean
     */
    public boolean remove(String key) {
        mmkv.removeValueForKey(key);
        return true;
    }
}
