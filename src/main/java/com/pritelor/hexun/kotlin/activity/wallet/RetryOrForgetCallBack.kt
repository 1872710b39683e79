package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * "交易密码错误，请重试"：重试 / 忘记密码
 */
class RetryOrForgetCallBack(private val activity: VertifyOldPwdActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivity(
            Intent(activity, VertifyPwdCodeActivity::class.java)
                .putExtra("groupId", activity.intent.getStringExtra("groupId"))
        )
    }

    override fun cancel() {
        activity.showErrorClear()
    }
}
