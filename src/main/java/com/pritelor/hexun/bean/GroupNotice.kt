package com.pritelor.hexun.bean

import java.io.Serializable

data class GroupNotice(
    val content: String? = null,
    val createdAt: Long? = null,
    val userAvatar: String? = null,
    val groupUserNickName: String? = null
) : Serializable
