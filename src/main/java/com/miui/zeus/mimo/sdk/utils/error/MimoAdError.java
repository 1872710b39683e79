package com.miui.zeus.mimo.sdk.utils.error;

/**
 * 广告错误：错误码与错误信息
 */
public class MimoAdError {
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int errorCode, String errorMsg) {
        this.ERROR_CODE = errorCode;
        this.ERROR_MSG = errorMsg;
    }
}
