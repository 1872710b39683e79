/*
 * Stores an ad slot and a picture-text load listener through its setters, then hands both to the
 * NativeAdManager singleton when loadAd runs. Whatever values are held at that moment are passed
 * on, including null if a setter was never called.
 */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.IAdLoad;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;

public class NaMediationLoader implements IAdLoad<PictureTextAdLoadListener> {

    public AdSlot mAdSlot;

    public PictureTextAdLoadListener mListener;

    @Override
    public void loadAd() {
        NativeAdManager.getInstance().loadAd(mAdSlot, mListener);
    }

    @Override
    public void setAdLoadListener(PictureTextAdLoadListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAdSlot(AdSlot adSlot) {
        this.mAdSlot = adSlot;
    }
}
