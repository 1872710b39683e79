/*
 * Holds a finished HTTP call's status code, message, content length and body stream, all set once
 * by the constructor.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.io.InputStream;

public class HttpResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    private InputStream body;
    private String message;
    private int statusCode;
    private long contentLength;

    public HttpResponse(int statusCode, String message, long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
        this.contentLength = contentLength;
    }


    public long getContentLength() {
        return contentLength;
    }

    public InputStream getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only exactly 200 counts as success, so other 2xx codes such as 206 return false.
     */
    public boolean isSuccess() {
        return statusCode == 200;
    }

}
