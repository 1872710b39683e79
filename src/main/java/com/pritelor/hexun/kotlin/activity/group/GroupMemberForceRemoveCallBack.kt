package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class GroupMemberForceRemoveCallBack internal constructor(
    private val activity: GroupMemberListActivity,
    private val data: HttpWithData<Int>
) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.groupInfoViewModel.postGroupRemoveMembers(activity.mGroupId!!.toInt(), activity.mMemberAdapter.getItem(data.data)?.userId.toString(), data.data!!)
    }

    override fun cancel() {
    }
}
