/*
 * Shares the profile of the person described by the shareFromId, shareFromAvatar and shareFromName
 * extras with one selected user over the IM SDK. The profile becomes JSON inside a custom message,
 * and a non-empty note goes as a second text message to the same prefixed id. Each message's
 * MessageInfo is posted in a RefreshChatList event right after sendMessage is called, and the send
 * callback later sets success or failure on that same object. Send results for the card are logged
 * through MyLog. The page-finish event and activity close follow without waiting for any callback.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.bean.SelTagUser
import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.event.RefreshChatList
import com.pritelor.hexun.helper.UserProfileMessage
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.pritelor.hexun.utils.MyLog
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import org.greenrobot.eventbus.EventBus

class ShareSelFriProfileToSearchedCallBack(private val activity: ShareMsgSelFriActivity, private val item: SelTagUser) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val gson = Gson()
        val message = UserProfileMessage()
        message.version = TUIKitConstants.version
        message.userId = activity.intent.getStringExtra("shareFromId")
        message.avatar = activity.intent.getStringExtra("shareFromAvatar")
        message.name = activity.intent.getStringExtra("shareFromName")
        // Serialization happens once here, so the intent extras are read at confirm time; a
        // missing extra stays null inside the JSON object.
        val info = MessageInfoUtil.buildCustomMessage(gson.toJson(message))
        // IM receiver ids carry the "hx_" prefix
        V2TIMManager.getMessageManager().sendMessage(info.timMessage, "hx_" + item.userId, null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage?) {
                // A null message skips the log but still marks the card as sent.
                message?.let { MyLog.print("转发的留言内容 onSuccess:" + it.elemType) }
                info.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
            }

            override fun onError(code: Int, desc: String?) {
                // The SDK error code and description are logged before the card is marked as
                // failed.
                MyLog.print("转发的留言内容 onError:$code   errMsg:$desc")
                info.status = MessageInfo.MSG_STATUS_SEND_FAIL
            }

            override fun onProgress(progress: Int) {
            }
        })
        val list = RefreshChatList()
        list.messageInfo = info
        EventBus.getDefault().post(list)

        // An empty note sends only the card, with one RefreshChatList. A non-empty note sends a
        // text message after it and posts a second RefreshChatList.
        if (content.isNotEmpty()) {
            val message1 = V2TIMManager.getMessageManager().createTextMessage(content)
            // The converted MessageInfo is the object the callback updates and the refresh event
            // carries.
            val info1 = MessageInfoUtil.TIMMessage2MessageInfo(message1)
            V2TIMManager.getMessageManager().sendMessage(message1, "hx_" + item.userId, null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    info1.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                }

                override fun onError(code: Int, desc: String?) {
                    info1.status = MessageInfo.MSG_STATUS_SEND_FAIL
                }

                override fun onProgress(progress: Int) {
                }
            })

            val list1 = RefreshChatList()
            list1.messageInfo = info1
            EventBus.getDefault().post(list1)
        }

        // Reached right after the sends are started, so the activity finishes whatever the later
        // send results are.
        EventBus.getDefault().post(FinishShareMsgPage())
        activity.hideDialog()
        activity.finish()
    }

    override fun cancel() {
    }
}
