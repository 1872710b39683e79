// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A splash ad: a blank full-size view; shown when attached, clicked on tap, closed (type 2) after a 3 s countdown.
 */
public class CSJSplashAd {
    static final long COUNTDOWN = 3000;

    private final BlankAdView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private SplashAdListener listener;
    private boolean closed;
    Double price;
    Double winPrice;
    Double lossPrice;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        view = new BlankAdView(context, slot.imgWidth, slot.imgHeight);
        view.onShown = () -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
            main.postDelayed(() -> close(2), COUNTDOWN);
        };
        view.setOnClickListener(v -> {
            if (listener != null && !closed) {
                listener.onSplashAdClick(this);
            }
        });
    }

    private void close(int type) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, type);
        }
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void win(Double price) {
        this.winPrice = price;
    }

    public void loss(Double price, String reason, String winner) {
        this.lossPrice = price;
    }

    public MediationManager getMediationManager() {
        return () -> {
            closed = true;
            main.removeCallbacksAndMessages(null);
            listener = null;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        };
    }
}
