package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMoneyListAdapter

internal object GroupMemberMoneyListAdapterFactory : () -> GroupMemberMoneyListAdapter {
    override fun invoke(): GroupMemberMoneyListAdapter {
        return GroupMemberMoneyListAdapter()
    }
}
