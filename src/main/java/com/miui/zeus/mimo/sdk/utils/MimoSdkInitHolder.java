package com.miui.zeus.mimo.sdk.utils;

/**
 * SDK 的调试开关
 */
public final class MimoSdkInitHolder {
    private static volatile boolean debugOn;

    private MimoSdkInitHolder() {
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
    }
}
