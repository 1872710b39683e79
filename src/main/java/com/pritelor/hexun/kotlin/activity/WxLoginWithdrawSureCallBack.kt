/*
 * When the second-sure dialog is confirmed, it saves the login token, closes all tracked
 * activities and opens MineWalletActivity with isDisable set to 1. Cancel does nothing.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import com.pritelor.hexun.bean.LogUserInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.tencent.mmkv.MMKV

class WxLoginWithdrawSureCallBack(
    private val info: LogUserInfo,
    private val loginActivity: LoginActivity
) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        val kv = MMKV.defaultMMKV()
        // The safe call skips saving when defaultMMKV returns null, but navigation still goes
        // ahead.
        kv?.encode("signtoken", info.data.token)
        // 清除所有活动并跳转
        AppManager.AppManager.finishAllActivity()
        val intent = Intent(loginActivity, MineWalletActivity::class.java)
            .putExtra("isDisable", 1)
        loginActivity.startActivity(intent)
    }

    override fun cancel() {
    }
}
