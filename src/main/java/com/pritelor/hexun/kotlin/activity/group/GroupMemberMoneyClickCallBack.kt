package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.GroupMemberMoneyDialog

class GroupMemberMoneyClickCallBack internal constructor() : GroupMemberMoneyDialog.ClickCallBack {
    override fun click() {
    }
}
