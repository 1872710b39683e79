package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * 网络请求
 */
public interface HttpRequestSender {
    /**
     * 发起网络请求
     *
     * @param req 网络请求参数
     * @return 请求结果
     */
    ApiResult<HttpResponse> send(HttpRequest req);
}
