package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.Contacts
import com.pritelor.hexun.ui.dialog.EditGroupNoticeConfirmDialog
import java.util.concurrent.atomic.AtomicReference

class InviteMasterVerifyCallBack internal constructor(
    private val activity: GroupMemberMultiAddActivity,
    private val totalSelect: List<Contacts.UserFriendListDTO.ListDTO>,
    private val memberIds: AtomicReference<String?>
) : EditGroupNoticeConfirmDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.needInsertTip = true
        activity.insetTipContent = if ((totalSelect.size + activity.mGroupInfo!!.groupMemberCount) > activity.mGroupInfo!!.groupInviteNeedVerifyLimit){
            "已发送群聊邀请，需对方接受邀请且群主及群管理员确认后才会进入群聊"
        }else{
            "群聊邀请已发送给群主及群管理员，请等待群主及群管理员确认"
        }
        activity.groupInfoViewModel.inviteGroup(activity.mGroupId!!.toInt(), memberIds.get())
    }

    override fun cancel() {
    }
}
