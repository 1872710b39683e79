package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class InviteCountLimitTipCallBack internal constructor() : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
    }
}
