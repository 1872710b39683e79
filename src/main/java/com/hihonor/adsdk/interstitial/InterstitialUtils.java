/*
 * Static helpers for interstitial sizing and type checks. They give a size dimension that switches
 * to the larger folding-screen value on an unfolded foldable or a pad, an orientation test on the
 * ad, and a sub-type filter.
 */
package com.hihonor.adsdk.interstitial;

import android.content.Context;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.util.DeviceUtils;
import com.hihonor.adsdk.common.log.HiAdsLog;

public class InterstitialUtils {
    private static final String LOG_TAG = "InterstitialUtils";
    public static final int ORIENTATION_PORTRAIT = 0;

    /**
     * Returns 0 for a null context. The unfolded-foldable check runs first, but both branches read
     * folding_screen_full, so the order does not change the result. Pad detection uses the SDK's
     * global context rather than the argument.
     */
    public static int getAdSize(Context context) {
        if (context == null) {
            HiAdsLog.info(LOG_TAG, "getAdSize context is null");
            return 0;
        }
        int size = (int) context.getResources().getDimension(R.dimen.honor_ads_phone_device);
        if (DeviceUtils.isFoldableScreen() && !DeviceUtils.isFolded()) {
            HiAdsLog.info(LOG_TAG, "getAdSize phone is foldingScreenFull");
            size = (int) context.getResources().getDimension(R.dimen.folding_screen_full);
        } else if (DeviceUtils.isPad(HnAds.get().getContext())) {
            HiAdsLog.info(LOG_TAG, "getAdSize phone is pad");
            size = (int) context.getResources().getDimension(R.dimen.folding_screen_full);
        }
        HiAdsLog.info(LOG_TAG, "getAdSize size = %d", size);
        return size;
    }

    /**
     * Any orientation value other than 0 counts as landscape, and a null ad counts as portrait.
     */
    public static boolean isLand(BaseAd baseAd) {
        if (baseAd == null) {
            HiAdsLog.info(LOG_TAG, "baseAd is null");
            return false;
        }
        return baseAd.getOrientation() != ORIENTATION_PORTRAIT;
    }

    /**
     * Accepts exactly the two sub-type codes 14 and 15, and rejects every other value.
     */
    public static boolean isSupportSubType(int subType) {
        return subType == 14 || subType == 15;
    }
}
