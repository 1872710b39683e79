/*
 * Receives the outcome of the chat login started from PwdInputActivity. Either outcome first hides
 * the activity's progress dialog. On error, any code except 1 is shown as a long toast with its
 * code and description and is logged. On success, auto-login is enabled, open activities are
 * finished and MainActivity starts with isFromLog set to 2.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.java.activity.MainActivity
import com.pritelor.hexun.utils.tim.DemoLog
import com.pritelor.hexun.utils.tim.UserInfo
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

class PwdLoginImCallBack(val activity: PwdInputActivity) : IUIKitCallBack {
    override fun onError(module: String, code: Int, desc: String) {
        activity.hideDialog()
        // Code 1 ends here silently, with the dialog hidden but no toast and no log entry.
        if (code == 1) {
            return
        }
        // The toast goes through runOnUiThread, so it is shown on the UI thread whatever thread
        // delivers the error.
        activity.runOnUiThread {
            ToastUtil.toastLongMessage(activity.getString(R.string.failed_login_tip)
                    + ", errCode = " + code + ", errInfo = " + desc)
        }
        DemoLog.i("hexun", "imLogin errorCode = $code, errorInfo = $desc")
    }

    override fun onSuccess(data: Any?) {
        activity.hideDialog()

        AppContext.getInstance().getFreeUserId()
        activity.showToastMsg("登录成功")
        UserInfo.getInstance().setAutoLogin(true)
        AppManager.AppManager.finishAllActivity()
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("isFromLog", 2)
        activity.startActivity(intent)
    }
}
