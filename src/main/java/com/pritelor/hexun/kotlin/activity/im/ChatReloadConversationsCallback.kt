package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

class ChatReloadConversationsCallback: V2TIMCallback {
    override fun onSuccess() {
        ConversationManagerKit.getInstance().loadConversation(0, null)
    }

    override fun onError(code: Int, desc: String) {

    }
}
