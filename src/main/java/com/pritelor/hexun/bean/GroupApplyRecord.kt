/*
 * One group application or invitation entry for a multi-item list; item_type, returned by
 * getItemType, chooses the banner or content layout.
 */
package com.pritelor.hexun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class GroupApplyRecord(
    val applyId: Int = 0,
    val groupAvatar: String = "",
    val beInviteNickname: String? = null,
    val inviteNickname: String? = null,
    var status: Int = 0,
    val createdAt: Long = 0L,
    var dayType: Int = 0,
    var isRead: Int = 0,

    val applyAvatar: String = "",
    val groupName: String = "",
    var item_type: Int = 0
) : Serializable, MultiItemEntity {
    /**
     * Values for item_type; its default of 0 makes a record a banner unless it is set.
     */
    companion object {
        const val ITEM_TYPE_BANNER = 0
        const val ITEM_TYPE_CONTENT = 1
    }

    override fun getItemType(): Int {
        return item_type
    }
}
