package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.EditGroupNoticeConfirmDialog
import java.util.concurrent.atomic.AtomicReference

class InviteNeedAcceptCallBack internal constructor(
    private val activity: GroupMemberMultiAddActivity,
    private val memberIds: AtomicReference<String?>
) : EditGroupNoticeConfirmDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.needInsertTip = true
        activity.insetTipContent =
            "已发送群聊邀请，需对方接受邀请后才会进入群聊"
        activity.groupInfoViewModel.inviteGroup(activity.mGroupId!!.toInt(), memberIds.get())
    }

    override fun cancel() {
    }
}
