/*
 * Fetches the app list: requestAds posts the JSON body with the context's headers to the app-list
 * service call, and the response arrives asynchronously on the given callback.
 */
package com.hihonor.adsdk.base.request;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.network.ApiClient;
import com.hihonor.adsdk.base.network.RequestContext;
import com.hihonor.adsdk.base.network.ResponseCallback;

import okhttp3.RequestBody;

public class AppListRequest extends AdRequest {

    private static final String TAG = "AppRequest";

    public AppListRequest(int adRequestType) {
        super(adRequestType);
    }

    /**
     * 请求广告
     *
     * @param context  请求上下文
     * @param body     json body
     * @param callback 请求回调
     */
    @Override
    public void requestAds(RequestContext context, RequestBody body,
                           ResponseCallback<BaseAdInfoResp> callback) {
        ApiClient.getInstance().getService().queryAppList(context.getHeaders(), body).enqueue(callback);
    }

    @Override
    public String getPath() {
        // Unlike the other two requests in this package, this one uses a v1 path.
        return "/api/ad-media/v1/sdk/ext/app-list";
    }

    @Override
    public boolean isRetryable() {
        // Reported as not retryable, unlike the ads and search requests, so a failed app-list call
        // is not sent again.
        return false;
    }
}
