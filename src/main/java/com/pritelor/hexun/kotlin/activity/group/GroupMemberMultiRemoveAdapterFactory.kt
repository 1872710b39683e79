package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveAdapter

internal object GroupMemberMultiRemoveAdapterFactory : () -> GroupMemberMultiRemoveAdapter {
    override fun invoke(): GroupMemberMultiRemoveAdapter {
        return GroupMemberMultiRemoveAdapter()
    }
}
