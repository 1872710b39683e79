// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Native (self-render) ads: each response is a blank image ad with empty texts.
 */
public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!VivoAdManager.getInstance().isReady()) {
                listener.onNoAD(new AdError(402112, "sdk not init"));
                return;
            }
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onNoAD(new AdError(402113, "position id empty"));
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            for (int i = 0; i < Math.max(params.getAdCount(), 1); i++) {
                list.add(new NativeResponse(listener));
            }
            listener.onADLoaded(list);
        });
    }
}
