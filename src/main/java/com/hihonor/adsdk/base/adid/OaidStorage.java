package com.hihonor.adsdk.base.adid;

import com.hihonor.adsdk.thread.PrefsManager;

public class OaidStorage {

    private static final String KEY_OAID = "key_oaid";

    private static final String KEY_LIMIT = "key_limit";

    public static void saveOaid(int source, String oaid) {
        PrefsManager.getInstance().putString(KEY_OAID + source, oaid);
    }

    public static String getOaid(int source) {
        return PrefsManager.getInstance().getString(KEY_OAID + source);
    }

    public static void saveLimit(int source, boolean limit) {
        PrefsManager.getInstance().putBoolean(KEY_LIMIT + source, limit);
    }

    public static boolean isLimit(int source) {
        return PrefsManager.getInstance().getBoolean(KEY_LIMIT + source);
    }

}
