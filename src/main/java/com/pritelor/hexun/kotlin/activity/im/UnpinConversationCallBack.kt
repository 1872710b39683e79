package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMCallback

class UnpinConversationCallBack(private val activity: ChatDetailActivity) : V2TIMCallback {
    override fun onSuccess() {
        //会话列表随会话变化刷新
    }

    override fun onError(code: Int, desc: String?) {
        activity.showToastMsg("取消置顶失败 code:$code $desc")
    }
}
