package com.hihonor.adsdk.nativead.api;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.IAdLoad;
import com.hihonor.adsdk.base.support.log.DefaultLogger;
import com.hihonor.adsdk.base.support.log.LoggerRegistry;
import com.hihonor.adsdk.nativead.repository.NativeAdLoadImpl;

/**
 * Native Ad Load
 */
public final class NativeAdLoad {
    static {
        // The initialization of the log class
        LoggerRegistry.register(String.valueOf(0), new DefaultLogger());
    }

    private final IAdLoad adLoad;

    private NativeAdLoad(Builder builder) {
        adLoad = builder.adLoad;
    }

    /**
     * Ad request
     */
    public void loadAd() {
        // Loads with whatever slot and listener were set on the Builder before build().
        adLoad.loadAd();
    }

    /**
     * builder for building {@link NativeAdLoad} objects.
     */
    public static class Builder {

        /**
         * Each Builder owns one loader, and its setters configure it right away, so setters can be
         * called in any order. Every NativeAdLoad built from this Builder shares that same loader.
         */
        private final IAdLoad adLoad = new NativeAdLoadImpl();

        /**
         * Builds and generates a NativeAdLoad object
         *
         * @return {@link NativeAdLoad}
         */
        public NativeAdLoad build() {
            return new NativeAdLoad(this);
        }

        /**
         * Set ad space information
         *
         * @param adSlot ad space information
         * @return {@link Builder}
         */
        public Builder setAdSlot(AdSlot adSlot) {
            adLoad.setAdSlot(adSlot);
            return this;
        }

        /**
         * Set native ad load listener
         *
         * @param adLoadListener Native ad load listener
         * @return {@link Builder}
         */
        public Builder setNativeAdLoadListener(NativeAdLoadListener adLoadListener) {
            adLoad.setAdLoadListener(adLoadListener);
            return this;
        }
    }
}
