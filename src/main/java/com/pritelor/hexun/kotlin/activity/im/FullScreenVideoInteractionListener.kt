package com.pritelor.hexun.kotlin.activity.im

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class FullScreenVideoInteractionListener : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {}

    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
    }

    override fun onVideoComplete() {
    }

    override fun onSkippedVideo() {
    }
}
