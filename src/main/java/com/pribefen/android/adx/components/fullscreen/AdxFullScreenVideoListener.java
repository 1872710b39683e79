/*
 * Relays a native ad's video playback callbacks to the full-screen video activity. A play start
 * hands the stored component, ad and view to the activity's start handler, and completion hands
 * only the ad to its completion handler. Other events are just logged or do nothing.
 */
package com.pribefen.android.adx.components.fullscreen;

import android.view.View;

import com.pribefen.android.adx.components.base.AdxComponent;
import com.pribefen.android.adx.core.impl.AbstractNativeAd;
import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.utils.AdxLog;

/**
 * 全屏视频播放事件
 */
public final class AdxFullScreenVideoListener implements AdxNativeAd.VideoPlayListener {

    /**
     * Set once in the constructor and passed back unchanged to the activity on each forwarded
     * callback.
     */
    public final AdxComponent component;
    public final AbstractNativeAd nativeAd;
    public final View view;
    public final AdxFullScreenVideoActivity activity;

    public AdxFullScreenVideoListener(AdxFullScreenVideoActivity activity, AdxComponent component, AbstractNativeAd nativeAd, View view) {
        this.activity = activity;
        this.component = component;
        this.nativeAd = nativeAd;
        this.view = view;
    }

    @Override
    public void onVideoPlayReady() {
        AdxLog.log("AdxFullScreenVideoActivity onVideoPlayReady ");
    }

    @Override
    public void onVideoPlayStart() {

        AdxLog.log("AdxFullScreenVideoActivity onVideoPlayStart ");
        activity.handleVideoStart(component, nativeAd, view);

    }

    /**
     * Pause, resume and error events produce no action here.
     */
    @Override
    public void onVideoPlayPause() {

    }

    @Override
    public void onVideoPlayResume() {

    }


    /**
     * Only the ad is passed on completion; the component and view are not.
     */
    @Override
    public void onVideoPlayComplete() {
        activity.handleVideoComplete(nativeAd);
    }

    @Override
    public void onVideoPlayError(int errCode, int extra) {

    }
}
