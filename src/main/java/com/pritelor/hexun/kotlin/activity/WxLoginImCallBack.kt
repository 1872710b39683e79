/*
 * Receives the IM login result. On error it hides progress and shows a toast with the code and
 * description. On success it hides progress, marks auto-login, closes every tracked activity and
 * opens MainActivity.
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

class WxLoginImCallBack(
    private val loginActivity: LoginActivity
) : IUIKitCallBack {

    override fun onError(module: String, code: Int, desc: String) {
        // UI changes are posted with runOnUiThread, while the log call runs on the calling thread.
        loginActivity.runOnUiThread {
            loginActivity.hideDialog()
            ToastUtil.toastLongMessage(loginActivity.getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc)
        }
        DemoLog.i("hexun", "imLogin errorCode = $code, errorInfo = $desc")
    }

    override fun onSuccess(data: Any?) {
        loginActivity.runOnUiThread {
            loginActivity.hideDialog()
            loginActivity.showToastMsg("登录成功")
        }
        AppContext.getInstance().freeUserId
        UserInfo.getInstance().isAutoLogin = true
        // 启动应用
        AppManager.AppManager.finishAllActivity()
        val intent = Intent(loginActivity, MainActivity::class.java)
        // The value 2 is passed under isFromLog for MainActivity to read.
        intent.putExtra("isFromLog", 2)
        loginActivity.startActivity(intent)
    }
}
