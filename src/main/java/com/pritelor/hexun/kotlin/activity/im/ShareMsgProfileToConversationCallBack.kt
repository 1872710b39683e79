/*
 * Sends a shared user's profile card straight through the IM SDK rather than through an EventBus
 * send event. sure builds a UserProfileMessage from the shareFromId, shareFromAvatar and
 * shareFromName extras and serializes it with Gson into a custom message. It sends that message to
 * the chosen conversation and posts RefreshChatList so the chat list can show it. A non-empty
 * typed text goes out as a second text message in the same way. The send callbacks only set the
 * status of MessageInfo objects already posted, so refresh events are posted and the activity
 * closes before any send result arrives.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.R
import com.pritelor.hexun.event.RefreshChatList
import com.pritelor.hexun.helper.UserProfileMessage
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import org.greenrobot.eventbus.EventBus

class ShareMsgProfileToConversationCallBack(
    private val activity: ShareMsgActivity,
    private val item: V2TIMConversation
) :
    ShareMsgDialog.EditCallBack {

    override fun sure(content: String) {
        val gson = Gson()
        val userProfileMes = UserProfileMessage()
        userProfileMes.version = TUIKitConstants.version
        userProfileMes.userId = activity.intent.getStringExtra("shareFromId")
        userProfileMes.avatar = activity.intent.getStringExtra("shareFromAvatar")
        userProfileMes.name = activity.intent.getStringExtra("shareFromName")

        // The JSON string is the custom message payload; version carries the TUIKit constant so a
        // receiver can tell which card format it is.
        val userProfileMesString: String = gson.toJson(userProfileMes)
        val info = MessageInfoUtil.buildCustomMessage(userProfileMesString)

        // The arguments are the conversation's userID and groupID, priority 0, not limited to
        // online users, and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(
            info.timMessage,
            item.userID,
            item.groupID,
            0,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(t: V2TIMMessage?) {
                    info.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                }

                override fun onError(code: Int, desc: String?) {
                    info.status = MessageInfo.MSG_STATUS_SEND_FAIL
                }

            })

        // This posts info right away, while its status is updated later when the send callback
        // runs.
        EventBus.getDefault().post(RefreshChatList().apply { messageInfo = info })

        // With an empty text only the card is sent, and only one refresh event is posted.
        if (content.isNotEmpty()) {
            val message = V2TIMManager.getMessageManager().createTextMessage(content)
            val msg = MessageInfoUtil.TIMMessage2MessageInfo(message)
            V2TIMManager.getMessageManager().sendMessage(
                message,
                item.userID,
                item.groupID,
                0,
                false,
                null,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {
                    }

                    override fun onSuccess(t: V2TIMMessage?) {
                        msg.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                    }

                    override fun onError(code: Int, desc: String?) {
                        msg.status = MessageInfo.MSG_STATUS_SEND_FAIL
                    }

                })
            EventBus.getDefault().post(RefreshChatList().apply { messageInfo = msg })
        }

        // Closing does not wait for either send, so the success toast shows even if a send later
        // fails.
        activity.hideDialog()
        activity.showToastMsg("发送成功")
        activity.setResult(1002)
        activity.finish()
        activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun cancel() {

    }
}
