package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class GroupNameAdminOnlyTipCallBack : CommonTipDialog.CommonTipCallBack {
    override fun sure() {

    }
}
