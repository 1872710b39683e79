/*
 * Queries search ads: requestAds sends the JSON body with the context's headers through the shared
 * service's search call, and enqueue delivers the response to the callback asynchronously.
 */
package com.hihonor.adsdk.base.request;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.network.ApiClient;
import com.hihonor.adsdk.base.network.RequestContext;
import com.hihonor.adsdk.base.network.ResponseCallback;

import okhttp3.RequestBody;

/**
 * 搜索广告请求
 *
 */
public class SearchAdsRequest extends AdRequest {

    /**
     * 构造方法
     *
     * @param adRequestType 请求类型
     */
    public SearchAdsRequest(int adRequestType) {
        super(adRequestType);
    }

    /**
     * 请求搜索广告
     *
     * @param context  请求上下文
     * @param body     json body
     * @param callback 请求回调
     */
    @Override
    public void requestAds(RequestContext context, RequestBody body,
                           ResponseCallback<BaseAdInfoResp> callback) {
        // Only the service method differs from the general ads request; the headers and body are
        // passed in the same way.
        ApiClient.getInstance().getService().searchAds(context.getHeaders(),
            body).enqueue(callback);
    }

    @Override
    public String getPath() {
        return "/api/ad-media/v2/sdk/search/ads";
    }

    @Override
    public boolean isRetryable() {
        // Retryable, as the general ads request is; the app-list request is not.
        return true;
    }
}
