/*
 * Confirming the dialog sends the group QR image to every selected user. Each id is prefixed, the
 * image path comes from the intent, and a SendGroupQRMsg event is posted before FinishShareMsgPage
 * and activity close.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.event.SendGroupQRMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

class ShareSelFriGroupQRCallBack(private val activity: ShareMsgSelFriActivity) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val list = mutableListOf<String>()
        for (userId in activity.tagUserIds) {
            list.add("hx_" + userId)
        }
        val msg = SendGroupQRMsg()
        msg.userIds = list
        msg.content = content
        // getStringExtra returns null when groupQRPath was not put on the intent, so path can be
        // null here.
        msg.path = activity.intent.getStringExtra("groupQRPath")
        EventBus.getDefault().post(msg)
        activity.showToastMsg("发送成功")
        activity.hideDialog()

        EventBus.getDefault().post(FinishShareMsgPage())
        activity.finish()
    }

    override fun cancel() {
    }
}
