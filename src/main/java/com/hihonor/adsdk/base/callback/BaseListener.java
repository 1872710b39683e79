package com.hihonor.adsdk.base.callback;

/**
 * 广告加载监听的基础接口
 */
public interface BaseListener {
    /**
     * 广告加载失败
     *
     * @param code 错误码
     * @param errorMsg 错误信息
     */
    void onFailed(String code, String errorMsg);
}
