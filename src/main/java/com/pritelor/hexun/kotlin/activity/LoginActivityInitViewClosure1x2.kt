package com.pritelor.hexun.kotlin.activity

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class LoginActivityInitViewClosure1x2() : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
    }
}
