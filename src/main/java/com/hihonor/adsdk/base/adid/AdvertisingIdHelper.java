/*
 * Reads the advertising ID and its limit-tracking flag from the Honor or Huawei identifier client
 * into an AdIdInfo. getAdIdInfoFromSource checks the context and picks the client by source
 * constant, while getAdIdInfo always asks Honor. Each client method catches any Throwable, logs it
 * and returns null, so a null context, unknown source or failed lookup all give null instead of an
 * exception.
 */
package com.hihonor.adsdk.base.adid;

import android.content.Context;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.hihonor.adsdk.common.log.HiAdsLog;

public class AdvertisingIdHelper {

    private static final String TAG = "HnAdvertisingIdClient";

    /**
     * Holder whose id and limited copy the client's values, while source records which AdIdSource
     * constant filled it.
     */
    public static class AdIdInfo {
        public String id;

        public boolean limited;

        public int source;
    }

    public static AdIdInfo getAdIdInfo(Context context) {
        return getAdIdInfoFromSource(context, AdIdSource.SOURCE_HONOR);
    }

    private static AdIdInfo getHonorAdIdInfo(Context context) {
        AdIdInfo honorAdInfo = null;

        try {
            AdvertisingIdClient.Info honorInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The holder is created only after the client call returns, so a throw leaves
            // honorAdInfo null.
            honorAdInfo = new AdIdInfo();
            honorAdInfo.id = honorInfo.id;
            honorAdInfo.limited = honorInfo.isLimit;
            honorAdInfo.source = AdIdSource.SOURCE_HONOR;
        } catch (Throwable th) {
            HiAdsLog.error("HonorOAIDService", "getHnAdInfo, getAdid error, Exception: " + th.getMessage());
        }

        return honorAdInfo;
    }

    private static AdIdInfo getHuaweiAdIdInfo(final Context context) {
        AdIdInfo hwAdInfo = null;

        try {
            com.huawei.hms.ads.identifier.AdvertisingIdClient.Info hwInfo = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            hwAdInfo = new AdIdInfo();
            hwAdInfo.id = hwInfo.getId();
            hwAdInfo.limited = hwInfo.isLimitAdTrackingEnabled();
            hwAdInfo.source = AdIdSource.SOURCE_HUAWEI;
        } catch (Throwable th) {
            HiAdsLog.error("HwAdidService", "getHwAdInfo, getAdid error, Exception: " + th.getMessage());
        }

        return hwAdInfo;
    }

    public static AdIdInfo getAdIdInfoFromSource(Context context, int sourceType) {
        if (context == null) {
            HiAdsLog.error(TAG, "getAdInfo error params is invalidate");
            return null;
        }
        switch (sourceType) {
            case AdIdSource.SOURCE_HUAWEI:
                return getHuaweiAdIdInfo(context.getApplicationContext());
            case AdIdSource.SOURCE_HONOR:
                return getHonorAdIdInfo(context.getApplicationContext());
            // Any other value, for example 0 or 3, yields null without calling either client.
            default:
                return null;
        }
    }
}
