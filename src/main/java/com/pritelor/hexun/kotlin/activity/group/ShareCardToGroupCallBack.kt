package com.pritelor.hexun.kotlin.activity.group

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

class ShareCardToGroupCallBack(
    private val activity: ChooseGroupForShareMsgActivity,
    private val position: Int
) : ShareMsgDialog.EditCallBack {
    override fun sure(content: String) {
        val gson = Gson()
        val userProfileMessage = UserProfileMessage()
        userProfileMessage.setVersion(TUIKitConstants.version)
        userProfileMessage.setUserId(activity.intent.getStringExtra("shareFromId"))
        userProfileMessage.setAvatar(activity.intent.getStringExtra("shareFromAvatar"))
        userProfileMessage.setName(activity.intent.getStringExtra("shareFromName"))
        val infoProfile = MessageInfoUtil.buildCustomMessage(
            gson.toJson(
                userProfileMessage
            )
        )

        V2TIMManager.getMessageManager()
            .sendMessage(
                infoProfile.timMessage,
                null,
                "hxg_" + activity.mAdapter.getItem(position)?.groupId,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false,
                null, object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {}
                    override fun onSuccess(message: V2TIMMessage?) {
                        if (message != null) {
                            MyLog.print("转发的留言内容 onSuccess:" + message.elemType)
                        }
                        infoProfile.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                    }

                    override fun onError(code: Int, errMsg: String) {
                        MyLog.print("转发的留言内容 onError:$code   errMsg:$errMsg")
                        infoProfile.status = MessageInfo.MSG_STATUS_SEND_FAIL
                    }
                }
            )

        val refreshChatList = RefreshChatList()
        refreshChatList.messageInfo = infoProfile
        EventBus.getDefault().post(refreshChatList)
        activity.hideDialog()
        activity.showToastMsg("发送成功")
        activity.finish()
    }

    override fun cancel() {}
}
