/*
 * Persists the OAID and its limit flag per source in the shared MMKV-backed store, keying each by
 * a fixed prefix plus the source number, so source 1 gives key_oaid1 and key_limit1.
 */
package com.hihonor.adsdk.base.adid;

import com.hihonor.hianalytics.util.BaseMMKVUtils;

public class OaidStorage {

    private static final String KEY_OAID = "key_oaid";

    private static final String KEY_LIMIT = "key_limit";

    public static void saveOaid(int source, String oaid) {
        BaseMMKVUtils.getInstance().put(KEY_OAID + source, oaid);
    }

    public static String getOaid(int source) {
        return BaseMMKVUtils.getInstance().getString(KEY_OAID + source);
    }

    public static void saveLimit(int source, boolean limit) {
        BaseMMKVUtils.getInstance().put(KEY_LIMIT + source, limit);
    }

    public static boolean isLimit(int source) {
        return BaseMMKVUtils.getInstance().getBoolean(KEY_LIMIT + source);
    }

}
