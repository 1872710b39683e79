/*
 * Resets local state once a TUIKit logout attempt ends, whether it succeeds or fails. logout()
 * clears the Room caches and MMKV but keeps three keys. It then closes activities through
 * AppManager.finishAllActivity and opens LoginActivity.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent

import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.kotlin.activity.LoginActivity
import com.pritelor.hexun.room.AppDataBase
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * 找回密码后，重新登录的回调。
 */
class SetNewPwdLogoutCallBack(private val activity: SetNewPwdActivity): IUIKitCallBack {
    override fun onError(module: String, errCode: Int, errMsg: String) {
        // An error is shown as a long toast but still goes on to the local cleanup.
        ToastUtil.toastLongMessage("logout fail: $errCode=$errMsg")
        logout()
    }

    override fun onSuccess(data: Any?) {
        logout()
    }
    private  fun logout() {
        AppContext.getInstance().removeAdavanceListener()
        // These three values are read before clearAll so they can be written back afterwards;
        // every other MMKV key is lost.
        val phone=MMKV.defaultMMKV().decodeString("userphone","")
        val permission=MMKV.defaultMMKV().decodeInt("isshown_permission",0)
        val qrcoderead=MMKV.defaultMMKV().decodeInt("user_qrcode_isread",0)
        //清除room保存的数据
        AppDataBase.getInstance(activity).delFriReqCacheDao().deleteAll()
        AppDataBase.getInstance(activity).freeUserIdCacheDao().deleteAll()
        AppDataBase.getInstance(activity).msgFlagUnreadCache().deleteAll()
        AppDataBase.getInstance(activity).freeMsgNumCacheDao().deleteAll()
        AppDataBase.getInstance(activity).redStateCacheDao().deleteAll()

        // Wipes the default MMKV store, then writes back the saved phone, permission flag and
        // QR-read flag.
        MMKV.defaultMMKV().clearAll()
        MMKV.defaultMMKV().encode("userphone",phone)
        MMKV.defaultMMKV().encode("isshown_permission",permission)
        MMKV.defaultMMKV().encode("user_qrcode_isread",qrcoderead)
        // Finishes the open activities first, then starts LoginActivity using the held activity as
        // the context.
        AppManager.finishAllActivity()
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

}
