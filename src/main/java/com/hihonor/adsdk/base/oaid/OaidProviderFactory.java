/*
 * Lazily picks one OaidProvider: the first getProvider call checks DeviceUtils.isHonorNewDevice,
 * logs the result, and caches a HonorOaidProvider or a DefaultOaidProvider in a static field.
 * Later calls return that cached instance.
 */
package com.hihonor.adsdk.base.oaid;

import com.hihonor.adsdk.base.util.DeviceUtils;
import com.hihonor.adsdk.common.log.HiAdsLog;

public class OaidProviderFactory {

    private static final String OAID_TAG = "OAIDProvider";

    private static OaidProvider provider;

    /**
     * Synchronized so concurrent first calls cannot each build a provider; after one succeeds, the
     * device check never runs again.
     */
    public static synchronized OaidProvider getProvider() {
        if (provider != null) {
            return provider;
        }

        boolean isHonorNewDevice = DeviceUtils.isHonorNewDevice();
        HiAdsLog.info(OAID_TAG, "get() isHonorNewDevice: " + isHonorNewDevice);

        if (isHonorNewDevice) {
            provider = new HonorOaidProvider();
        } else {
            provider = new DefaultOaidProvider();
        }
        return provider;
    }
}
