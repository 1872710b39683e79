/*
 * Holds an error code and message pair, starting at code -1 and an empty message. It can be built
 * from explicit values, from a MimoAdError's code and message fields, or from a server http Error.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import mimo_1011.strings.codec.StringDecoder;

public class ErrorInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEFAULT_ERROR_MSG = StringDecoder.decode(new byte[]{}, "");
    public static final String DEFAULT_ERROR_TAG = StringDecoder.decode(new byte[]{}, "");
    private int errorCode = -1;
    private String errorMessage = "";

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorInfo() {
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorInfo(MimoAdError mimoAdError) {
        this.errorCode = mimoAdError.ERROR_CODE;
        this.errorMessage = mimoAdError.ERROR_MSG;
    }

    /**
     * Only the code is taken from the http Error, through value(); the message keeps its field
     * default.
     */
    public ErrorInfo(com.miui.zeus.mimo.sdk.server.http.Error error) {
        this.errorCode = error.value();
    }
}
