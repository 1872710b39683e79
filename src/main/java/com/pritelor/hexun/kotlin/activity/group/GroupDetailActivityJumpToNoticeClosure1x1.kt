package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class GroupDetailActivityJumpToNoticeClosure1x1 : CommonTipDialog.CommonTipCallBack {
    override fun sure() {

    }
}
