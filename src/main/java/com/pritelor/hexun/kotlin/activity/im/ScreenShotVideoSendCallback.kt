package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ScreenShotVideoSendCallback(private val info: MessageInfo) :
    V2TIMSendCallback<V2TIMMessage> {
    override fun onError(code: Int, desc: String?) {
        //删除本地消息
        V2TIMManager.getMessageManager()
            .deleteMessageFromLocalStorage(info.timMessage, ScreenShotVideoErrorCallback())
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send failed:$code  errMsg:$desc")
    }

    override fun onSuccess(t: V2TIMMessage?) {
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send onSuccess")
        //删除本地消息
        V2TIMManager.getMessageManager()
            .deleteMessageFromLocalStorage(t, ScreenShotVideoSuccessCallback())
    }

    override fun onProgress(progress: Int) {

    }

}
