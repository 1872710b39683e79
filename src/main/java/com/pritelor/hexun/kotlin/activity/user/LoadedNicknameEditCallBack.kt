/*
 * Handles the nickname dialog: a non-null entry shows EditProfileActivity's loading dialog and
 * posts the name through its view model; cancel does nothing.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.EditNameDialog

class LoadedNicknameEditCallBack(private val activity: EditProfileActivity) : EditNameDialog.EditCallBack {
    override fun cancel() {}

    override fun sure(content: String?) {
        if (content != null) {
            activity.showDialog()
            activity.userInfoViewModel.postEditName(content)
        }
    }
}
