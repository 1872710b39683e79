package com.pritelor.hexun.bean

data class GroupMemberListResponse(
    val data: ArrayList<GroupMember> = ArrayList(),
    val masterInfo: GroupMember = GroupMember(),
    val managerList: ArrayList<GroupMember> = ArrayList()
) : HttpNoData()
