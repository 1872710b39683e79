package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class SearchedMemberForceRemoveCallBack(
    private val activity: SearchByMemberListActivity,
    private val data: HttpWithData<Int>
) : CommonSecondSureDialog.SecondSureCallBack {

    override fun sure() {
        activity.showDialog()
        activity.groupInfoViewModel.postGroupRemoveMembers(
            activity.mGroupId!!.toInt(), activity.mMemberAdapter.getItem(data.data!!)?.userId.toString(), data.data!!
        )
    }

    override fun cancel() {}
}
