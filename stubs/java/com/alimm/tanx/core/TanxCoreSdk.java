// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

/**
 * The core SDK: state set by TanxSdk.init; its request loader answers feed requests with blank image ads.
 */
public class TanxCoreSdk {
    private static final Manager MANAGER = new Manager();
    private static volatile boolean ready;

    public static Manager getSDKManager() {
        return MANAGER;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static class Manager {
        public ITanxRequestLoader createRequestLoader(Context context) {
            return (slot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
                if (!ready) {
                    listener.onError(new TanxError(1001, "sdk not init"));
                    return;
                }
                if (TextUtils.isEmpty(slot.getPid())) {
                    listener.onError(new TanxError(1002, "pid empty"));
                    return;
                }
                List<ITanxFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(slot.getAdCount(), 1); i++) {
                    ads.add(new FeedAd());
                }
                listener.onSuccess(ads);
            });
        }
    }

    /**
     * A blank image feed ad (ad type 1): the bound container reports the show, click views the click,
     * the close view the close.
     */
    static class FeedAd extends TanxBlankAd implements ITanxFeedAd {
        boolean muted;

        @Override
        public int getAdType() {
            return 1;
        }

        @Override
        public ITanxVideoView getITanxVideoView(Context context) {
            return new ITanxVideoView() {
                @Override
                public View getVideoAdView(ITanxFeedVideoAdListener<ITanxFeedAd> listener) {
                    View view = new View(context);
                    view.setBackgroundColor(0xFF000000);
                    listener.onVideoLoad(FeedAd.this);
                    return view;
                }

                @Override
                public void mute() {
                    muted = true;
                }

                @Override
                public void resumeVolume() {
                    muted = false;
                }
            };
        }

        @Override
        public void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(c -> listener.onAdClicked(adView, this));
            }
            if (closeView != null) {
                closeView.setOnClickListener(c -> listener.onAdClose());
            }
            adView.setOnShown(() -> listener.onAdShow(this));
        }
    }
}
