package com.pritelor.hexun.bean

import java.io.Serializable

data class GroupMember(
    var userId: Int = 0,
    var avatar: String = "",
    var nickname: String = "",
    var username: String = "",
    var remarkName: String = "",
    var groupUserNickname: String = "",//群昵称
    var createdAt: String = "",
    var groupRole: Int = 0,//10：群主，5：管理员
    var amount: String = "",//群内余额
    var selected: Int = 0,//是否选中(1: 是; 0: 否)
    var index: String? = null
) : Serializable
