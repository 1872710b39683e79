/*
 * Logs out after the IM UI kit call finishes, whether it succeeds or fails. The logout deletes the
 * friend-request cache table and clears all MMKV data, but keeps the phone number, the
 * permission-shown flag and the QR-code read flag. It then closes all activities and opens
 * LoginActivity.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.kotlin.activity.LoginActivity
import com.pritelor.hexun.room.AppDataBase
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

class DeleteAccountLogoutCallBack(private val activity: AccountActivity) : IUIKitCallBack {
    override fun onSuccess(data: Any?) {
        logout()
    }

    /**
     * The error is only shown as a toast, and the local logout still runs.
     */
    override fun onError(module: String, errCode: Int, errMsg: String) {
        ToastUtil.toastLongMessage("logout fail: $errCode=$errMsg")
        logout()
    }

    private fun logout() {
        // These three values are read before clearAll so they can be written back afterwards;
        // reading them later would return only the defaults.
        var userphone =
            MMKV.defaultMMKV().decodeString("userphone", "")
        var isshownPermission =
            MMKV.defaultMMKV().decodeInt("isshown_permission", 0)
        var useQrcodeIsRead =
            MMKV.defaultMMKV().decodeInt("user_qrcode_isread", 0)
        AppDataBase.getInstance(activity).delFriReqCacheDao().deleteAll();
        MMKV.defaultMMKV().clearAll()
        MMKV.defaultMMKV().encode("userphone", userphone)
        MMKV.defaultMMKV().encode("isshown_permission", isshownPermission)
        MMKV.defaultMMKV().encode("user_qrcode_isread", useQrcodeIsRead)
        // All activities are finished before LoginActivity starts, so back navigation cannot
        // return to signed-in screens.
        AppManager.AppManager.finishAllActivity()
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
