package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveAdapter

internal object GroupMemberMultiRemoveActivityMAdapterClosure2 : () -> GroupMemberMultiRemoveAdapter {
    override fun invoke(): GroupMemberMultiRemoveAdapter {
        return GroupMemberMultiRemoveAdapter()
    }
}
