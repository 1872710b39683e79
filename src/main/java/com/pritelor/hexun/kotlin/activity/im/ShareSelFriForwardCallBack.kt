/*
 * Confirming the dialog forwards the pending message to every selected user. Ids from tagUserIds
 * are prefixed and sent in one SendTransMsg event, followed by RefreshChatRec and
 * FinishShareMsgPage, and then the activity closes.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.event.SendTransMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

class ShareSelFriForwardCallBack(private val activity: ShareMsgSelFriActivity) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val list = mutableListOf<String>()
        // For example, ids 12 and 34 become hx_12 and hx_34. An empty selection still posts the
        // event, with an empty list.
        for (userId in activity.tagUserIds) {
            list.add("hx_" + userId)
        }
        val msg = SendTransMsg()
        msg.userIds = list
        msg.content = content
        EventBus.getDefault().post(msg)
        EventBus.getDefault().post(RefreshChatRec())
        activity.showToastMsg("转发成功")
        activity.hideDialog()

        EventBus.getDefault().post(FinishShareMsgPage())
        activity.finish()
    }

    override fun cancel() {
    }
}
