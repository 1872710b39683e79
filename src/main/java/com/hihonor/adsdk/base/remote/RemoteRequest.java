/*
 * Declares a remote request that start() runs; every other method returns a RemoteRequest, so
 * setup calls can be chained.
 */
package com.hihonor.adsdk.base.remote;

/**
 * 后台请求接口
 *
 */
public interface RemoteRequest {
    /**
     * 执行请求
     */
    void start();

    RemoteRequest reset();

    RemoteRequest clear();

    /**
     * 设置响应回调监听
     */
    RemoteRequest setConfig(CompleteListener listener);

    RemoteRequest setEnabled(boolean flag);

    /**
     * 设置请求的最大次数
     */
    RemoteRequest setLimit(int limit);
}
