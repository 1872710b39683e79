// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxSplashExpressAd extends ITanxAd {
    View getAdView(Activity activity);

    void setOnSplashAdListener(OnSplashAdListener listener);

    interface OnSplashAdListener {
        void onAdRender(ITanxSplashExpressAd ad);

        void onAdClicked();

        void onAdShake();

        void onAdShow();

        void onAdClosed();

        void onAdFinish();

        void onShowError(TanxError error);
    }
}
