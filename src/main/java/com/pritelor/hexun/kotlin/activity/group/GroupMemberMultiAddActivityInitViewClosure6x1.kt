package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class GroupMemberMultiAddActivityInitViewClosure6x1 internal constructor() : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
    }
}
