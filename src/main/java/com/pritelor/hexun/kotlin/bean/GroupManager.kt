package com.pritelor.hexun.kotlin.bean

import java.io.Serializable

data class GroupManager(
    val userId: Int = 0,
    val avatar: String = "",
    val nickname: String = ""
) : Serializable
