package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiAddSearchAdapter

internal object GroupMemberMultiAddSearchAdapterFactory : () -> GroupMemberMultiAddSearchAdapter {
    override fun invoke(): GroupMemberMultiAddSearchAdapter {
        return GroupMemberMultiAddSearchAdapter()
    }
}
