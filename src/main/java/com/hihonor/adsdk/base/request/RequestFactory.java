/*
 * Picks an AdRequest subclass by type code: 1 gives an app-list request, 2 a search request, and
 * any other value the general ads request.
 */
package com.hihonor.adsdk.base.request;

/**
 * 请求工厂
 *
 */
public class RequestFactory {
    /**
     * 根据不同请求类型构建不同的Request
     *
     * @param adRequestType 请求类型
     * @return AdRequest
     */
    public static AdRequest createRequest(int adRequestType) {
        if (adRequestType == 1) {
            return new AppListRequest(adRequestType);
        } else if (adRequestType == 2) {
            return new SearchAdsRequest(adRequestType);
        }
        return new AdsRequest(adRequestType);
    }
}
