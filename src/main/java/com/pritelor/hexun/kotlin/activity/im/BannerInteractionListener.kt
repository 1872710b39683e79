package com.pritelor.hexun.kotlin.activity.im

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 聊天设置页横幅广告的互动回调
 */
class BannerInteractionListener : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View, type: Int) {
    }

    override fun onAdShow(view: View, type: Int) {
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
    }
}
