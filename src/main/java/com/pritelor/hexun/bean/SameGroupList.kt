package com.pritelor.hexun.bean

import java.io.Serializable

data class SameGroupList(
    val groupId: Int = 0,
    val groupName: String = "",
    val groupAvatar: String = "",
    val memberAmount: String = ""
) : Serializable
