package com.pritelor.hexun.kotlin.activity.im

object ChatActivityInitScreenShotListenerOnFaildClosure1x1x1 : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
    }
}
