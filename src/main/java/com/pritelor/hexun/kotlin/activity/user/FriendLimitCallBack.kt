package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * 好友数量上限：了解一下会员
 */
class FriendLimitCallBack(private val activity: UserHomeActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivity(Intent(activity, VipCenterActivity::class.java))
    }

    override fun cancel() {
    }
}
