package com.pritelor.hexun.bean

import java.io.Serializable

data class GroupSimpleData(
    val groupId: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val groupMemberCount: Int = 0,
    val inviteUserId: Int = 0
) : Serializable
