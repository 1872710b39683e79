// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.unified.banner;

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
 * A template banner: a blank view of the asked width (dp; screen width when not set) and 3/20 of it high.
 * Shown when attached, clicked on tap, closed on a long press.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VivoNativeAdContainer view;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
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
            float density = activity.getResources().getDisplayMetrics().density;
            int width = params.getNativeExpressWidth() > 0 ? (int) (params.getNativeExpressWidth() * density)
                    : activity.getResources().getDisplayMetrics().widthPixels;
            view = new VivoNativeAdContainer(activity);
            view.setBackgroundColor(0xFFF2F2F2);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 3 / 20));
            view.setOnClickListener(v -> listener.onAdClick());
            view.setOnLongClickListener(v -> {
                listener.onAdClose();
                return true;
            });
            view.setOnShown(listener::onAdShow);
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
