package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiAddAdapter

internal object GroupMemberMultiAddAdapterFactory : () -> GroupMemberMultiAddAdapter {
    override fun invoke(): GroupMemberMultiAddAdapter {
        return GroupMemberMultiAddAdapter()
    }
}
