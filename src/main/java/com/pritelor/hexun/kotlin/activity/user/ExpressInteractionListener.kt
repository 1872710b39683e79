package com.pritelor.hexun.kotlin.activity.user

import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ExpressInteractionListener : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View, type: Int) {
    }

    override fun onAdShow(view: View, type: Int) {
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
    }
}
