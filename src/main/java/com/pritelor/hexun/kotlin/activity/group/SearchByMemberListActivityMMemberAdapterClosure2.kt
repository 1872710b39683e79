package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberListAdapter

internal object SearchByMemberListActivityMMemberAdapterClosure2 : () -> GroupMemberListAdapter {
    override fun invoke() = GroupMemberListAdapter()
}
