package com.pribefen.android.db;

import android.content.Context;

import com.pribefen.android.db.inf.AdsConfIF;

/**
 * 广告位数据（如展示频次 dayT：time&count），保存在 adsConfig 中，键为 key_id
 */
public class PreferenceUtils {

    public static String getAdsData(Context context, String key, String id) {
        return context.getSharedPreferences(AdsConfIF.FILE_NAME, Context.MODE_PRIVATE).getString(key + "_" + id, "");
    }

    public static void saveAdsData(Context context, String key, String id, String value) {
        context.getSharedPreferences(AdsConfIF.FILE_NAME, Context.MODE_PRIVATE).edit().putString(key + "_" + id, value).apply();
    }
}
