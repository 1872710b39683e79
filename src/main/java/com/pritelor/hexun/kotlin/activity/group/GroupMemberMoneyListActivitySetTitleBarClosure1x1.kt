package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.GroupMemberMoneyDialog

class GroupMemberMoneyListActivitySetTitleBarClosure1x1 internal constructor() : GroupMemberMoneyDialog.ClickCallBack {
    override fun click() {
    }
}
