package com.miui.zeus.mimo.sdk.server.http;

import com.miui.zeus.mimo.sdk.StringPair;

import java.util.List;

/**
 * 网络请求参数
 */
public class HttpRequest {
    public enum Method {
        GET,
        POST
    }

    private final String url;
    private final Method method;
    private final List<StringPair> headers;
    private final List<StringPair> params;
    private final boolean download;

    public HttpRequest(String url, Method method, List<StringPair> headers, List<StringPair> params, boolean download) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
        this.download = download;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public List<StringPair> getHeaders() {
        return headers;
    }

    public List<StringPair> getParams() {
        return params;
    }

    public boolean isDownload() {
        return download;
    }
}
