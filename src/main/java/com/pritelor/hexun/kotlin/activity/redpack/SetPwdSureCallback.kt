package com.pritelor.hexun.kotlin.activity.redpack

import android.app.Activity
import android.content.Intent
import com.pritelor.hexun.kotlin.activity.wallet.VertifyOldPwdActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * "你还没有设置交易密码" -> 去设置
 */
class SetPwdSureCallback(private val activity: Activity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivityForResult(
            Intent(activity, VertifyOldPwdActivity::class.java)
                .putExtra("groupId", activity.intent.getStringExtra("groupId")?.replace("hxg_", ""))
                .putExtra("fromType", 3), 1002
        )
    }

    override fun cancel() {
    }
}
