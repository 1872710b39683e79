/*
 * Returns a new GroupMemberMultiRemoveSearchAdapter on each invoke, so it can be passed wherever a
 * no-argument function producing that adapter is expected.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveSearchAdapter

/**
 * @描述 消息禁抢选人 列表Adapter
 */
object SelectForbiddenRedSearchAdapterFactory : (() -> GroupMemberMultiRemoveSearchAdapter) {
    override fun invoke(): GroupMemberMultiRemoveSearchAdapter {
        return GroupMemberMultiRemoveSearchAdapter()
    }
}
