package com.hihonor.adsdk.base.request;

import android.content.Context;

import com.hihonor.adsdk.base.filter.FilterCallback;
import com.hihonor.adsdk.base.net.resp.InitResp;

/**
 * 初始化接口
 *
 */
public interface InitListener {
    /**
     * 初始化接口
     *
     * @param context  上下文
     * @param callback 初始化回调
     */
    void onInitComplete(Context context, FilterCallback<InitResp> callback);
}
