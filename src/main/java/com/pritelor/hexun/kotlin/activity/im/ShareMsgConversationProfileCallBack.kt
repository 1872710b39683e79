/*
 * Confirm handler of the share dialog for sending a profile card to one conversation. sure reads
 * conId at confirm time and builds a SendProfileMsg from it plus the conversation's face URL and
 * display name. It posts that event on the default EventBus, then closes the activity with result
 * 1002 and a slide-down exit. cancel does nothing.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.R
import com.pritelor.hexun.event.SendProfileMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.tencent.imsdk.v2.V2TIMConversation
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus

class ShareMsgConversationProfileCallBack(
    private val conId: AtomicReference<String?>,
    private val item: V2TIMConversation,
    private val activity: ShareMsgActivity
) : ShareMsgDialog.EditCallBack {

    override fun sure(content: String) {
        val profile = SendProfileMsg()
        profile.userId = conId.get()
        profile.avatar = item.faceUrl
        profile.name = item.showName
        profile.content = content
        EventBus.getDefault().post(profile)
        activity.showToastMsg("转发成功")
        activity.hideDialog()
        activity.setResult(1002)
        activity.finish()
        activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun cancel() {

    }
}
