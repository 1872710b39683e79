/*
 * Keeps LocationCache refreshed from the main looper. refresh reloads the location at once only if
 * it is stale or missing. It then schedules RefreshTask, which reloads the location and posts
 * itself again at every interval.
 */
package com.hihonor.adsdk.base.location;

import android.os.Handler;
import android.os.Looper;

public class LocationRefreshTimer implements Refreshable {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long REFRESH_INTERVAL_MS = 30*60*1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastRefreshTime;

    @Override
    public void refresh() {
        long now = System.currentTimeMillis();
        // lastRefreshTime starts at 0, so the first call always refreshes.
        if (now - lastRefreshTime > REFRESH_INTERVAL_MS || LocationCache.getInstance().getAddress() == null) {
            LocationCache.getInstance().refreshLocation();
        }
        lastRefreshTime = now;
        handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL_MS);
    }

    public class RefreshTask implements Runnable {
        private RefreshTask() {
        }

        @Override
        public void run() {
            LocationCache.getInstance().refreshLocation();
            handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL_MS);
        }
    }
}
