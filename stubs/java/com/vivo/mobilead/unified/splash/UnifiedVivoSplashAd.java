// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/**
 * A splash ad: a blank full-size view; shown when attached, clicked on tap, time over after a 3 s countdown.
 */
public class UnifiedVivoSplashAd {
    private static final long COUNTDOWN = 3000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VivoNativeAdContainer view;
    private boolean destroyed;
    int winPrice;
    int lossPrice;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!VivoAdManager.getInstance().isReady()) {
                listener.onAdFailed(new VivoAdError(402112, "sdk not init"));
                return;
            }
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(402113, "position id empty"));
                return;
            }
            view = new VivoNativeAdContainer(activity);
            view.setBackgroundColor(0xFFF2F2F2);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> listener.onAdClick());
            view.setOnShown(() -> {
                listener.onAdShow();
                main.postDelayed(() -> {
                    if (!destroyed) {
                        listener.onAdTimeOver();
                    }
                }, COUNTDOWN);
            });
            listener.onAdReady(view);
        });
    }

    public int getPrice() {
        return 0;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int reason, int price) {
        lossPrice = price;
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
