package com.miui.zeus.mimo.sdk.server.http;

/**
 * 网络请求的错误
 */
public enum Error {
    NULL_RESPONSE(-1);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
