package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class InvitePartialFailTipCallBack internal constructor(
    private val activity: GroupMemberMultiAddActivity
) : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
        if (activity.needInsertTip){
            activity.createTipMessage(activity.insetTipContent)
        }else{
            activity.finish()
        }
    }
}
