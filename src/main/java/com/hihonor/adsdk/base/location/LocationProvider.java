/*
 * Singleton that returns the current Address through LocationCache. A location supplied by the
 * host through the config's custom controller takes priority and is written into the cache first.
 * Otherwise the cached address is returned only when PrivacyChecker allows it, and null is
 * returned when it does not. start attaches a LocationRefreshTimer that keeps the cache refreshed.
 */
package com.hihonor.adsdk.base.location;

import android.location.Address;
import android.location.Location;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.init.HnCustomController;
import com.hihonor.adsdk.base.util.PrivacyChecker;

public class LocationProvider {
    private Refreshable refresher;

    public static LocationProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public Address getAddress() {
        Location location = null;
        HnAdConfig cfg = HnAds.get().getCfg();
        if (cfg != null) {
            HnCustomController customController = cfg.getCustomController();
            // A null config, a null controller or a null location from it all fall through to the
            // privacy-checked path.
            if (customController != null && customController.getLocation() != null) {
                location = customController.getLocation();
            }
        }
        if (location != null) {
            // The host location goes into the cache before the read. The privacy check is not
            // consulted on this path.
            LocationCache.getInstance().setLocation(location);
            return LocationCache.getInstance().getAddress();
        } else if (PrivacyChecker.isAllowed()) {
            return LocationCache.getInstance().getAddress();
        } else {
            return null;
        }
    }

    /**
     * Each call builds a new timer and starts its refresh at once.
     */
    public void start() {
        Refreshable locationRefreshTimer = new LocationRefreshTimer();
        this.refresher = locationRefreshTimer;
        locationRefreshTimer.refresh();
    }

    private LocationProvider() {
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call. Class initialisation ensures that a single instance exists.
     */
    public static final class SingletonHolder {
        private static final LocationProvider instance = new LocationProvider();

        private SingletonHolder() {
        }

        public static LocationProvider getInstance() {
            return instance;
        }
    }
}
