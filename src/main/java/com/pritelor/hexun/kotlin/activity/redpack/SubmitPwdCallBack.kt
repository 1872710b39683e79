package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.ui.dialog.InputTransPwdDialog

class SubmitPwdCallBack(private val activity: SendPrivateRedPacketActivity) : InputTransPwdDialog.SumbitCallBack {
    override fun submit(pwd: String) {
        activity.postSendPrivateRedPacketNew(pwd)
    }
}
