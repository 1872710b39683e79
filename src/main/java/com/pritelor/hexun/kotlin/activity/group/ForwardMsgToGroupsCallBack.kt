package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.event.SendTransMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

class ForwardMsgToGroupsCallBack(
    private val totalSelect: List<GroupData>,
    private val activity: ChooseGroupForShareMsgActivity
) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val userId: MutableList<String> = ArrayList()
        for (contactItemBean in totalSelect) {
            userId.add("hxg_" + contactItemBean.groupId)
        }
        val sendMsg = SendTransMsg()
        sendMsg.userIds = userId
        sendMsg.content = content
        EventBus.getDefault().post(sendMsg)

        val refreshChatRec = RefreshChatRec()
        EventBus.getDefault().post(refreshChatRec)
        activity.showToastMsg("转发成功")
        activity.hideDialog()
        EventBus.getDefault().post(FinishShareMsgPage())
        activity.finish()
    }

    override fun cancel() {}

}
