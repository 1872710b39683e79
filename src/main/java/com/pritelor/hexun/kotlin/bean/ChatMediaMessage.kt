package com.pritelor.hexun.kotlin.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 聊天图片、视频列表的一项：月份标题或一条图片/视频消息
 */
class ChatMediaMessage : MultiItemEntity {
    companion object {
        const val chatMsgTime = 1
        const val chatMsgData = 2
        //每行4个，标题占满一行
        const val chatMsgTimeSpan = 4
        const val chatMsgDataSpan = 1
    }

    var msgType: Int = chatMsgData
    var msgTime: String = ""
    var msgData: V2TIMMessage? = null
    var spanSize: Int = chatMsgDataSpan
    //是否选中 0否 1是
    var isSel: Int = 0
    //是否显示选择框 0否 1是
    var isShow: Int = 0

    override fun getItemType(): Int {
        return msgType
    }
}
