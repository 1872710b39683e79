package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class GroupDetailActivityItemClickClosure2 : CommonTipDialog.CommonTipCallBack {
    override fun sure() {

    }
}
