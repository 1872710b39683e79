package com.miui.zeus.mimo.sdk;

/**
 * SDK 配置常量
 */
public final class Config {
    /**
     * 网络请求的基础超时（毫秒）
     */
    public static final int BASE_TIMEOUT = 10000;

    private Config() {
    }
}
