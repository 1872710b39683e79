/*
 * Popup lifecycle callback for the video popup: a back press reports false, and dismissal stops
 * the given executor via shutdownNow.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.lxj.xpopup.interfaces.XPopupCallback
import java.util.concurrent.ThreadPoolExecutor

class ChatPicVideoPopupCallback(private val threadPoolExecutor: ThreadPoolExecutor) : XPopupCallback {
    override fun beforeShow() {
    }
    override fun onCreated() {
    }
    override fun onBackPressed(): Boolean {
        return false
    }
    override fun onShow() {
    }
    override fun onDismiss() {
        threadPoolExecutor.shutdownNow()
    }
}
