/*
 * Contract for presenting a template ad: loading ad info or a URL, showing it in a given view
 * group with a listener, attaching a download listener, and destroying it.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface TemplateAdPresenter {
    void loadAd(BaseAdInfo adInfo);

    void showAd(BaseAdInfo adInfo, ViewGroup adView, PresenterListener listener);

    void loadUrl(String url);

    void destroy();

    void setDownloadListener(TemplateAd.TemplateDownLoadListener downloadListener);

    /**
     * Adds to the template interaction callbacks an error callback that carries a MimoAdError and
     * a DiagnosisResult.
     */
    interface PresenterListener extends TemplateAd.TemplateAdInteractionListener {
        void onAdError(MimoAdError error, DiagnosisResult url);
    }
}
