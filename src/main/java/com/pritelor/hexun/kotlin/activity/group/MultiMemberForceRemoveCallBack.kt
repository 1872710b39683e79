package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class MultiMemberForceRemoveCallBack internal constructor(
    private val activity: GroupMemberMultiRemoveActivity,
    private val data: HttpWithData<Int>
) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.groupInfoViewModel.postGroupRemoveMembers(
            activity.mGroupId!!.toInt(),
            activity.memberIdsRes,
            data.data!!
        )
    }

    override fun cancel() {
    }
}
