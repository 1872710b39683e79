package com.hihonor.adsdk.base.request;

import com.hihonor.adsdk.base.data.AdRequestModel;

/**
 * 广告结果回调接口
 *
 */
public interface AdResultListener {
    /**
     * 广告结果回调
     *
     * @param model 广告请求model
     */
    void onResult(AdRequestModel model);
}
