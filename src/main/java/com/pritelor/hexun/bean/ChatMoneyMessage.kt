/*
 * Models one chat list row; msgType, returned by getItemType, picks between the time and red item
 * types.
 */
package com.pritelor.hexun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatMoneyMessage : MultiItemEntity {
    companion object {
        val chatMsgTime = 1
        val chatMsgRed = 2
        val chatMsgDataSpan = 1
        val chatMsgTimeSpan = 4
    }

    var msgType = 0

    var createdAt = 0L

    var redData: CanGetRedRec.DataBean? = null

    var msgTime = ""

    /**
     * Defaults to 4, the same value as chatMsgTimeSpan.
     */
    var spanSize = 4

    var avatar = ""

    var name = ""

    override fun getItemType(): Int {
        return msgType
    }
}
