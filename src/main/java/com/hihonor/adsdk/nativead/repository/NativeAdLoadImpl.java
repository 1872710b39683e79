/*
 * Turns a successful response into one NativeAdImpl per BaseAdInfo, in response order, and
 * collects their ad ids. It then prunes expired cache entries and caches the response under the
 * slot's data type. Finally it reports a load event and hands the list to the listener. The
 * listener is cleared after one delivery, so a later success skips both the event and the
 * callback.
 */
package com.hihonor.adsdk.nativead.repository;

import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.load.BaseAdLoad;
import com.hihonor.adsdk.base.model.AdMaterial;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.report.core.event.load.AdLoadEvent;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.util.AdInfoRespUtils;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.nativead.api.NativeAd;
import com.hihonor.adsdk.nativead.api.NativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Native display ad load implementation
 */
public final class NativeAdLoadImpl extends BaseAdLoad<NativeAdLoadListener> {
    private static final String LOG_TAG = "NativeAdLoadImpl";

    @Override
    public void onLoadSuccess(int errorCode, String errorMsg, BaseAdInfoResp baseAdInfoResp) {
        // The two lists stay index-aligned: the id at position i belongs to the ad at position i.
        List<NativeAd> nativeAdList = new ArrayList<>();
        List<String> adIds = new ArrayList<>();
        for (BaseAdInfo baseAdInfo : baseAdInfoResp.getList()) {
            NativeAdImpl adImpl = new NativeAdImpl(baseAdInfo);
            nativeAdList.add(adImpl);
            adIds.add(baseAdInfo.getAdId());
        }

        // 移除过期的广告缓存
        removeExpiredCache();

        // 添加广告到广告缓存集合中
        int dataType = adSlot != null ? adSlot.getDataType() : 0;
        // With no slot set, the response is cached under data type 0.
        cacheAds(baseAdInfoResp, dataType);

        // 回调
        report(baseAdInfoResp, adIds, nativeAdList);
    }

    /**
     * Being synchronized makes the null check and the clearing atomic. Of two concurrent
     * successes, the first reports and clears the listener, and the second returns early.
     */
    private synchronized void report(BaseAdInfoResp baseAdInfoResp, List<String> adIds
            , List<NativeAd> nativeAdList) {
        if (adLoadListener == null) {
            return;
        }
        // The position and request ids are read from the response and select the material that
        // builds the load event.
        String posId = AdInfoRespUtils.getPosId(baseAdInfoResp);
        String requestId = AdInfoRespUtils.getRequestId(baseAdInfoResp);
        AdMaterial material = getMaterial(posId);
        RequestInfo requestInfo = EventBeanFactory.create(material, requestId);
        new AdLoadEvent(material, adIds, posId, requestInfo).report();

        ((NativeAdLoadListener) adLoadListener).onAdLoaded(nativeAdList);

        // 上报完置空
        adLoadListener = null;
    }

    @Override
    public int getCacheBizType() {
        return 0;
    }

    @Override
    public boolean isSupportPreCache() {
        // Returning false means this loader reports that it does not support pre-caching.
        HiAdsLog.info(LOG_TAG, "isSupportPreCache: false");
        return false;
    }
}
