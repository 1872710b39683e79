package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.event.SendGroupQRMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

class ShareGroupQRToGroupsCallBack(
    private val totalSelect: List<GroupData>,
    private val activity: ChooseGroupForShareMsgActivity
) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val userId: MutableList<String> = ArrayList()
        for (contactItemBean in totalSelect) {
            userId.add("hxg_" + contactItemBean.groupId)
        }
        val sendMsg = SendGroupQRMsg()
        sendMsg.userIds = userId
        sendMsg.content = content
        sendMsg.path = activity.intent.getStringExtra("groupQRPath")
        EventBus.getDefault().post(sendMsg)
        activity.showToastMsg("发送成功")
        activity.hideDialog()
        EventBus.getDefault().post(FinishShareMsgPage())
        activity.finish()
    }

    override fun cancel() {}

}
