/*
 * Contract for a splash ad view. showSplash renders ad info into a container and reports through a
 * listener that also receives errors, while the other methods attach a download listener, report
 * named events and release the view.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface SplashAdView {

    public interface SplashAdErrorListener extends SplashAd.SplashAdInteractionListener {
        void onAdError(MimoAdError mimoAdError, DiagnosisResult diagnosisResult);
    }

    void release();

    void reportEvent(String event);

    void setDownloadListener(SplashAd.SplashDownloadListener splashDownloadListener);

    void showSplash(BaseAdInfo baseAdInfo, ViewGroup viewGroup, SplashAdErrorListener splashAdErrorListener);
}
