package com.pribefen.android.libs.net;

import java.io.InputStream;

/**
 * 网络请求返回
 */
public class BaseResponse {
    /**
     * http 响应的 state code
     */
    public int code;

    /**
     * http 响应的 inputStream
     */
    public InputStream inputStream;

    /**
     * http 响应的 errorStream
     */
    public InputStream errorStream;

    /**
     * http 响应的 content Length
     */
    public long contentLength;

    /**
     * http 响应的 contentEncoding
     */
    public String contentEncoding;

    /**
     * http 响应的 Exception
     */
    public Exception exception;
}
