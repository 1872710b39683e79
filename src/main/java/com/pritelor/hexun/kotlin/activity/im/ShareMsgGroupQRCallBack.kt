/*
 * Confirm handler for sending a group QR image to a single conversation. sure builds a
 * SendGroupQRMsg holding a one-element list with the conId value, the typed text and the
 * groupQRPath extra as the image path. It posts the event on EventBus, toasts, and finishes with
 * result 1002 and the slide-down exit. cancel is empty.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.R
import com.pritelor.hexun.event.SendGroupQRMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus

class ShareMsgGroupQRCallBack(
    private val conId: AtomicReference<String?>,
    private val activity: ShareMsgActivity
) : ShareMsgDialog.EditCallBack {

    override fun sure(content: String) {
        val usersList = mutableListOf(conId.get())
        val transMsg =
            SendGroupQRMsg().apply {
                userIds = usersList
                this.content = content
                this.path = activity.intent.getStringExtra("groupQRPath")
            }
        EventBus.getDefault().post(transMsg)
        activity.showToastMsg("发送成功")
        activity.hideDialog()
        activity.setResult(1002)
        activity.finish()
        activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun cancel() {

    }
}
