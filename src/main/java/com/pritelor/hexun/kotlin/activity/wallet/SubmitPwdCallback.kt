package com.pritelor.hexun.kotlin.activity.wallet

import com.pritelor.hexun.ui.dialog.InputTransPwdDialog

class SubmitPwdCallback(private val activity: SendTeaActivity) : InputTransPwdDialog.SumbitCallBack {
    override fun submit(pwd: String) {
        activity.sendChargeNew(pwd)
    }
}
