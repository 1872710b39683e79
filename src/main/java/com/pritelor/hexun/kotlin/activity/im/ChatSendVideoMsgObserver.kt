package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.utils.http.BaseObserver

/**
 * 发送一条视频消息
 */
class ChatSendVideoMsgObserver : BaseObserver<HttpNoData>() {
    override fun onSuccess(data: HttpNoData) {

    }

    override fun onError(errorCode: Int, errorMessage: String) {

    }
}
