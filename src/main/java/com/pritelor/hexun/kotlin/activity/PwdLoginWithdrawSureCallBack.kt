/*
 * Confirm action of the second-confirmation dialog raised from PwdInputActivity. Confirming saves
 * the response token under signtoken, finishes open activities and opens MineWalletActivity with
 * isDisable set to 1. Cancelling does nothing.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import com.pritelor.hexun.bean.LogUserInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.tencent.mmkv.MMKV

class PwdLoginWithdrawSureCallBack(val info: LogUserInfo, val activity: PwdInputActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        var kv = MMKV.defaultMMKV()
        kv?.encode("signtoken", info.data.token)
        AppManager.finishAllActivity()
        var intent = Intent(activity, MineWalletActivity::class.java)
                .putExtra("isDisable", 1)
        activity.startActivity(intent)
    }

    override fun cancel() {
    }

}
