package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.AddOrDeleteGroupMemberDialog

class SearchByMemberAddOrDeleteCallBack(private val activity: SearchByMemberListActivity) : AddOrDeleteGroupMemberDialog.SelectCallBack {

    override fun inviteMember() {
        GroupMemberMultiAddActivity.actionStart(activity, activity.mGroupId!!)
    }

    override fun deleteMember() {
        GroupMemberMultiRemoveActivity.actionStart(activity, activity.mGroupId!!)
    }
}
