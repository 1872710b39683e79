package com.hihonor.adsdk.nativead.api;

import com.hihonor.adsdk.base.callback.BaseListener;

import java.util.List;

/**
 * Native Ad Load Listener
 */
public interface NativeAdLoadListener extends BaseListener {
    /**
     * Successfully obtain the ad information of the specified ad slot
     *
     * @param nativeAdList Native ad list
     */
    void onAdLoaded(List<NativeAd> nativeAdList);
}
