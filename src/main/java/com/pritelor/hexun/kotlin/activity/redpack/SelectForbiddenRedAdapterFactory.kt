/*
 * Returns a new GroupMemberForbiddenRedAdapter on each invoke, so it fits wherever a no-argument
 * adapter factory function is expected.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.kotlin.adapter.GroupMemberForbiddenRedAdapter

/**
 * @描述 消息禁抢列表Adapter
 */
object SelectForbiddenRedAdapterFactory : (() -> GroupMemberForbiddenRedAdapter) {
    override fun invoke(): GroupMemberForbiddenRedAdapter {
        return GroupMemberForbiddenRedAdapter()
    }
}
