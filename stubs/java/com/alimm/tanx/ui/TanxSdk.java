// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.TanxBlankAd;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

/**
 * init answers on the main thread: success when an app id is given. Its ad loader answers splash requests with a
 * blank full-size ad: rendered and shown when attached, clicked on tap, finished after a 3 s countdown.
 */
public class TanxSdk {
    private static final long COUNTDOWN = 3000;
    private static final Manager MANAGER = new Manager();

    public static void init(Application application, TanxConfig config, TanxInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.getAppId())) {
                listener.error(1000, "app id empty");
                return;
            }
            TanxCoreSdk.setReady(true);
            listener.succ();
        });
    }

    public static Manager getSDKManager() {
        return MANAGER;
    }

    public static class Manager {
        public ITanxAdLoader createAdLoader(Context context) {
            return (slot, listener, timeout) -> new Handler(Looper.getMainLooper()).post(() -> {
                if (!TanxCoreSdk.isReady()) {
                    listener.onError(new TanxError(1001, "sdk not init"));
                    return;
                }
                if (TextUtils.isEmpty(slot.getPid())) {
                    listener.onError(new TanxError(1002, "pid empty"));
                    return;
                }
                List<ITanxSplashExpressAd> ads = new ArrayList<>();
                ads.add(new SplashAd());
                listener.onLoaded(ads);
            });
        }
    }

    static class SplashAd extends TanxBlankAd implements ITanxSplashExpressAd {
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnSplashAdListener listener;
        private TanxAdView view;

        @Override
        public View getAdView(Activity activity) {
            if (view == null) {
                view = new TanxAdView(activity);
                view.setBackgroundColor(0xFFF2F2F2);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
            }
            return view;
        }

        @Override
        public void setOnSplashAdListener(OnSplashAdListener l) {
            listener = l;
            if (view != null) {
                view.setOnShown(() -> {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdRender(this);
                    listener.onAdShow();
                    main.postDelayed(() -> {
                        if (listener != null && !destroyed) {
                            listener.onAdFinish();
                        }
                    }, COUNTDOWN);
                });
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            listener = null;
            main.removeCallbacksAndMessages(null);
        }
    }
}
