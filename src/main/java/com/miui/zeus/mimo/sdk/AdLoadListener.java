package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * 广告数据请求相关回调
 */
public interface AdLoadListener {

    /**
     * 广告数据请求失败回调
     *
     * @param error 错误信息
     */
    void onError(ErrorInfo error);

    /**
     * 广告数据请求成功回调
     *
     * @param adsList 广告内容对象
     */
    void onAdsLoaded(List<BaseAdInfo> adsList);
}
