package com.pritelor.hexun.kotlin.activity.redpack

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 私聊红包页横幅广告的交互回调：页面不处理点击、展示和渲染结果
 */
class ExpressAdInteraction : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
    }

    override fun onAdShow(view: View?, type: Int) {
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
    }
}
