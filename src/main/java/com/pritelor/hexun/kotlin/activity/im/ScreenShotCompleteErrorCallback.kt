/*
 * Implements V2TIMCallback with empty handlers, so both success and errors are ignored.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMCallback

class ScreenShotCompleteErrorCallback : V2TIMCallback {
    override fun onSuccess() {
    }

    override fun onError(code: Int, desc: String?) {
    }
}
