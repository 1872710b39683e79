/*
 * Answers a second-confirmation dialog: confirming opens SetUserNumberActivity with the username
 * from the given MineUserInfo passed as the "username" extra; cancelling does nothing.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent

import com.pritelor.hexun.bean.MineUserInfo
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class SetUserNumberSureCallBack(private val activity: EditProfileActivity, private val info: MineUserInfo) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.startActivity(Intent(activity, SetUserNumberActivity::class.java).putExtra("username", info.data.username))
    }
    override fun cancel() {}
}
