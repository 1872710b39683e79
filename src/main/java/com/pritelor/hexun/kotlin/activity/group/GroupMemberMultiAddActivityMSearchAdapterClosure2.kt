package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiAddSearchAdapter

internal object GroupMemberMultiAddActivityMSearchAdapterClosure2 : () -> GroupMemberMultiAddSearchAdapter {
    override fun invoke(): GroupMemberMultiAddSearchAdapter {
        return GroupMemberMultiAddSearchAdapter()
    }
}
