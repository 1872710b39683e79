package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.ui.dialog.InputTransPwdDialog

class SubmitPwdCallback(private val activity: SendRedPacketActivity) : InputTransPwdDialog.SumbitCallBack {
    override fun submit(pwd: String) {
        activity.postSendGroupRedPacketNew(pwd)
    }
}
