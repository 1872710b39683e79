package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class ConfirmTipCallBack : CommonTipDialog.CommonTipCallBack {
    override fun sure() {

    }
}
