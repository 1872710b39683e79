package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public final class GsonHolder {
    private static final Gson gson = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return gson;
    }
}
