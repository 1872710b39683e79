/*
 * Forwards video playback events for one native ad to the reward-video activity. Start passes the
 * stored view holder, ad and view to the activity, and completion passes the ad. Ready is only
 * logged, while error, pause and resume do nothing.
 */
package com.pribefen.android.adx.components.rewardvideo;

import android.view.View;

import com.pribefen.android.adx.components.base.AdxComponent;
import com.pribefen.android.adx.components.viewholder.AdViewHolder;
import com.pribefen.android.adx.core.impl.AbstractNativeAd;
import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.utils.AdxLog;

// 视频播放回调函数
public final class VideoPlayCallback implements AdxNativeAd.VideoPlayListener {
    public final AbstractNativeAd ad;
    public final AdxComponent component;
    public final View view;
    public final AdxRewardVideoActivity activity;

    public VideoPlayCallback(AdxRewardVideoActivity adxRewardVideoActivity, AdViewHolder adViewHolder, AbstractNativeAd abstractNativeAd, View view) {
        // 在构造函数中初始化成员变量
        this.activity = adxRewardVideoActivity;
        // The view holder is stored under the component type, and only that form is used later.
        this.component = adViewHolder;
        this.ad = abstractNativeAd;
        this.view = view;
    }

    @Override
    public final void onVideoPlayReady() {
        AdxLog.debug("AdxRewardVideoActivity onVideoPlayReady ");
    }

    @Override
    public final void onVideoPlayStart() {
        AdxLog.debug("AdxRewardVideoActivity onVideoPlayStart ");
        // Every start event sends back the same holder, ad and view given at construction, so each
        // instance is tied to one ad view.
        activity.handleVideoStart(component, ad, view);
    }

    @Override
    public final void onVideoPlayComplete() {
        // 播放完成
        activity.handleVideoComplete(ad);
    }

    /**
     * Errors are ignored, so a failed playback reaches neither activity handler.
     */
    @Override
    public final void onVideoPlayError(int type, int errorCode) {
    }

    /**
     * Pause and resume are likewise not forwarded.
     */
    @Override
    public final void onVideoPlayPause() {
    }

    @Override
    public final void onVideoPlayResume() {
    }
}
