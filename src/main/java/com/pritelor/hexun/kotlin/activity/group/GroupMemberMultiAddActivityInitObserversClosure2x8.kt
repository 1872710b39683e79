package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class GroupMemberMultiAddActivityInitObserversClosure2x8 internal constructor() : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
    }
}
