/*
 * Details of one group invitation; status is the only var, so only it can change after
 * construction.
 */
package com.pritelor.hexun.bean

import java.io.Serializable

data class GroupInviteInfo(
    val content: String,
    val groupAvatar: String,
    val groupId: Int,
    val groupMemberCount: Int,
    val groupName: String,
    val inviteRequestId: Int,
    var status: Int
) : Serializable
