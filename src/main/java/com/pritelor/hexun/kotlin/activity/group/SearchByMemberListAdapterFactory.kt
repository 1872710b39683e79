package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberListAdapter

internal object SearchByMemberListAdapterFactory : () -> GroupMemberListAdapter {
    override fun invoke() = GroupMemberListAdapter()
}
