package com.pribefen.android.model;

/**
 * 广告类型，suffix 为渠道适配器类名的后缀
 */
public enum YFAdType {
    SPLASH(1, "Splash"),
    BANNER(2, "Banner"),
    INTERSTITIAL(3, "Interstitial"),
    DRAW(4, "Draw"),
    FULL_SCREEN_VIDEO(5, "FullScreenVideo"),
    REWARD_VIDEO(6, "RewardVideo"),
    NATIVE_EXPRESS(7, "NativeExpress"),
    NATIVE(8, "Native");

    public final int value;
    public final String suffix;

    YFAdType(int value, String suffix) {
        this.value = value;
        this.suffix = suffix;
    }
}
