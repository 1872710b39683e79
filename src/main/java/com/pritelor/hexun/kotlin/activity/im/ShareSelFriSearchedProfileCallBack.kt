/*
 * Confirming the dialog posts a SendProfileMsg event with the selected user's id, avatar, remark
 * name and note, shows a success toast, hides the dialog and finishes the activity. No
 * FinishShareMsgPage event is posted on this path.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.bean.SelTagUser
import com.pritelor.hexun.event.SendProfileMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import org.greenrobot.eventbus.EventBus

class ShareSelFriSearchedProfileCallBack(private val item: SelTagUser, private val activity: ShareMsgSelFriActivity) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val msg = SendProfileMsg()
        msg.userId = item.userId.toString()
        msg.avatar = item.avatar
        msg.name = item.remarkName
        msg.content = content
        EventBus.getDefault().post(msg)
        activity.showToastMsg("转发成功")
        activity.hideDialog()
        activity.finish()
    }

    override fun cancel() {
    }

}
