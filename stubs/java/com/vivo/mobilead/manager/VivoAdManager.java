// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * init answers on the main thread: success when a media id is given. Ads load only after a successful init.
 */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile boolean ready;
    private VAdConfig config;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        this.config = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.getMediaId())) {
                callback.failed(new VivoAdError(402111, "media id empty"));
                return;
            }
            ready = true;
            callback.suceess();
        });
    }

    public boolean isReady() {
        return ready;
    }
}
