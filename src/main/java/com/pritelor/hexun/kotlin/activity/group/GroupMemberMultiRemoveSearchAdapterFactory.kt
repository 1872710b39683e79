package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveSearchAdapter

internal object GroupMemberMultiRemoveSearchAdapterFactory :
    () -> GroupMemberMultiRemoveSearchAdapter {
    override fun invoke(): GroupMemberMultiRemoveSearchAdapter {
        return GroupMemberMultiRemoveSearchAdapter()
    }
}
