package com.pritelor.hexun.kotlin.activity.wallet

import android.app.Activity
import android.content.Intent
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * "你还没有开通计分服务" -> 去开通
 */
class GoRegisterCallback(private val activity: Activity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivity(Intent(activity, CreateAccountActivity::class.java))
    }

    override fun cancel() {
    }
}
