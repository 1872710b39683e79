// Stand-in for the Tencent GDT/YLH ad SDK (com.qq.e), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * A splash ad: fetchAdOnly loads, showAd puts a blank view into the container (present, exposure),
 * ticks each second of a 3 s countdown, then dismisses; a tap is a click.
 */
public class SplashAD {
    private static final long COUNTDOWN = 3000;
    private static final long EXPIRE = 30 * 60 * 1000;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean dismissed;
    boolean preloaded;
    Map<String, Object> winNotice;
    Map<String, Object> lossNotice;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        main.post(() -> {
            if (!GDTAdSdk.isStarted()) {
                listener.onNoAD(new AdError(2003, "sdk not started"));
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "pos id empty"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE);
        });
    }

    /**
     * Asks to load ahead for a later request.
     */
    public void preLoad() {
        preloaded = true;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4014, "show before loaded"));
            return;
        }
        View view = new FrameLayout(context);
        view.setBackgroundColor(0xFFF2F2F2);
        view.setOnClickListener(v -> {
            if (!dismissed) {
                listener.onADClicked();
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        tick(COUNTDOWN);
    }

    private void tick(long remain) {
        if (dismissed) {
            return;
        }
        if (remain <= 0) {
            dismissed = true;
            listener.onADDismissed();
            return;
        }
        listener.onADTick(remain);
        main.postDelayed(() -> tick(remain - 1000), 1000);
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotice = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotice = map;
    }
}
