/*
 * Implements the component listener but declares no callback methods of its own; it only keeps the
 * reward-video activity it was created with.
 */
package com.pribefen.android.adx.components.rewardvideo;

import com.pribefen.android.adx.components.base.AdxComponent;

// 组件回调，持有所属的 Activity
public final class ActivityCallback implements AdxComponent.ComponentListener {
    public final AdxRewardVideoActivity activity;

    public ActivityCallback(AdxRewardVideoActivity adxRewardVideoActivity) {
        this.activity = adxRewardVideoActivity;
    }
}
