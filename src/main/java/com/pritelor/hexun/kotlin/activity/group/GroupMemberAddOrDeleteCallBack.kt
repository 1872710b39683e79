package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.AddOrDeleteGroupMemberDialog

class GroupMemberAddOrDeleteCallBack internal constructor(
    private val activity: GroupMemberListActivity
) : AddOrDeleteGroupMemberDialog.SelectCallBack {
    override fun inviteMember() {
        GroupMemberMultiAddActivity.actionStart(activity, activity.mGroupId!!)
    }

    override fun deleteMember() {
        GroupMemberMultiRemoveActivity.actionStart(activity, activity.mGroupId!!)
    }
}
