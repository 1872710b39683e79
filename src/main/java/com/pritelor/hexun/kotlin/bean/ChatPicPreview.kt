package com.pritelor.hexun.kotlin.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 聊天图片、视频预览的一页
 */
class ChatPicPreview : MultiItemEntity {
    companion object {
        const val chatPic = 1
        const val chatVideo = 2
    }

    var msgType: Int = chatPic
    var chatPicThumb: String = ""
    var chatVideoUrl: String = ""
    var msgEnityPicAdd: V2TIMMessage? = null

    override fun getItemType(): Int {
        return msgType
    }
}
