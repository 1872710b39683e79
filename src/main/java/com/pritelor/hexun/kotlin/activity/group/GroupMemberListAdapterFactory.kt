package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberListAdapter

internal object GroupMemberListAdapterFactory : () -> GroupMemberListAdapter {
    override fun invoke(): GroupMemberListAdapter {
        return GroupMemberListAdapter()
    }
}
