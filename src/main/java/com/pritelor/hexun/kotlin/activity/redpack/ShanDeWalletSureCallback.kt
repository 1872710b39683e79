package com.pritelor.hexun.kotlin.activity.redpack

import android.app.Activity
import android.content.Intent
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.kotlin.activity.wallet.ShanDeSaveActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * "余额不足，请先充值" -> 去充值
 */
class ShanDeWalletSureCallback(private val activity: Activity, private val walletInfo: WalletInfo) :
    CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivity(
            Intent(activity, ShanDeSaveActivity::class.java).putExtra("userName", walletInfo.data.realName)
        )
    }

    override fun cancel() {
    }
}
