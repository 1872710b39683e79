package com.pribefen.android.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribefen.android.db.inf.AdsConfIF;

/**
 * 设备标识：首次生成后保存在 adsConfig 中
 */
public class DeviceUtils {
    private static final String KEY = "deviceId";

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AdsConfIF.FILE_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = Util.getRandomUuid();
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
