package com.pribefen.android.callback;

import com.pribefen.android.model.YFAdError;

/**
 * 广告回调，均在主线程回调
 */
public interface BaseAdListener {
    void onAdSuccess();

    void onAdFailed(YFAdError yfAdError);

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();

    void onAdRenderFailed();
}
