/*
 * Builds the settings screen and wires each row to its action: opening other screens, clearing the
 * cache, changing font scale, and logging out. initView opens the default MMKV store once and uses
 * it for the version row. The logout callback captures that same store and later wipes and
 * rewrites it. Logout runs in a fixed order: the brand-specific push service is turned off, TUIKit
 * is logged out, and then a local teardown runs whether that logout succeeds or fails. The
 * teardown empties five Room tables, clears MMKV except for eight carried-over keys, finishes the
 * tracked activities and opens LoginActivity. exitLoginPc is a separate request that sends an
 * openId to the server.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.activity.LoginActivity
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.EditFontScaleDialog
import com.pritelor.hexun.utils.CacheUtils.DataCleanManager
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.heytap.msp.push.HeytapPushManager
import com.huawei.hms.push.HmsMessaging
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale


/**
 * 设置
 */
class UserSettingActivity : BaseWithSupportBarActivity() {

    /**
     * Supplies the layout resource by assigning the inherited res field rather than inflating it
     * here.
     */
    override fun setRes() {
        res = R.layout.activity_user_setting
    }

    override fun initData() {
    }

    override fun initView() {
        // The logout teardown below captures this local instance, so it reads the preserved values
        // from this same default store and clears it.
        var mmkv = MMKV.defaultMMKV()

        tv_bar_title.text = "设置"

        // Any non-empty version_newttip value shows the mine_version_title marker and hides the
        // version text. When the key is missing, decodeString returns the "" default, so a version
        // name of 1.2.3 is shown as "v1.2.3" and the marker is hidden.
        if (mmkv.decodeString("version_newttip", "") != "") {
            findViewById<TextView>(R.id.aboutus_hasnew).visibility = View.GONE
            findViewById<TextView>(R.id.mine_version_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.mine_version_title).visibility = View.GONE
            var appVersionName = CommonUtils.getAppVersionName(this)
            findViewById<TextView>(R.id.aboutus_hasnew).text = "v$appVersionName"
            findViewById<TextView>(R.id.aboutus_hasnew).visibility = View.VISIBLE
        }

        // If computing the total cache size throws, the stack trace is printed and the label keeps
        // whatever text the layout gave it.
        try {
            val totalCacheSize = DataCleanManager.getTotalCacheSize(this)
            findViewById<TextView>(R.id.mine_cache_title).text = totalCacheSize
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<RelativeLayout>(R.id.mine_account).setOnClickListener {
            startActivity(Intent(this@UserSettingActivity, AccountActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.mine_secret).setOnClickListener {
            startActivity(Intent(this@UserSettingActivity, PrivatecySetActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.mine_notify).setOnClickListener {
            startActivity(Intent(this@UserSettingActivity, NotifySetActivity::class.java))
        }


        findViewById<RelativeLayout>(R.id.mine_clearcache).setOnClickListener {
            // The label text is the only cache state used here. The dialog opens only when the
            // text differs from "0M". sure() sets the label to "0M" after clearing, so the next
            // tap shows the already-cleared toast instead of the dialog.
            if (findViewById<TextView>(R.id.mine_cache_title).text != "0M") {
                XPopup.Builder(this@UserSettingActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true) // 按返回键是否关闭弹窗
                    .dismissOnTouchOutside(true) // 点击外部是否关闭弹窗
                    .asCustom(
                        CommonSecondSureDialog(this,
                            "提示",
                            "缓存大小为${findViewById<TextView>(R.id.mine_cache_title).text}，确定要清理吗？",
                            "取消",
                            "确定",
                            "#004CFF",
                            object : CommonSecondSureDialog.SecondSureCallBack {
                                override fun sure() {
                                    // The label is set to "0M" directly after clearing rather than
                                    // recomputed through getTotalCacheSize.
                                    DataCleanManager.clearAllCache(this@UserSettingActivity)

                                    findViewById<TextView>(R.id.mine_cache_title).text = "0M"
                                    showToastMsg("清理缓存成功")
                                }

                                override fun cancel() {

                                }

                            })
                    )
                    .show()
            } else {
                showToastMsg("缓存已清光光了")
            }
        }


        findViewById<RelativeLayout>(R.id.mine_exitlogin).setOnClickListener {
            XPopup.Builder(this@UserSettingActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(true) // 按返回键是否关闭弹窗
                .dismissOnTouchOutside(true) // 点击外部是否关闭弹窗
                .asCustom(
                    CommonSecondSureDialog(this,
                        "确定要退出吗？",
                        "退出登录后不会删除任何历史数据，下次登录依然可以使用本账号。",
                        "取消",
                        "确定",
                        "#fffe474c",
                        object : CommonSecondSureDialog.SecondSureCallBack {
                            override fun sure() {

                                // The brand is lowercased with the default locale. Xiaomi, OPPO
                                // and vivo match by substring, but huawei and honor must match
                                // exactly. For example, a brand of "huawei_pro" reaches no branch,
                                // and any other brand skips push shutdown entirely.
                                val infoOps = Build.BRAND.lowercase(Locale.getDefault())
                                if (infoOps.contains("xiaomi")) {
                                    MiPushClient.pausePush(this@UserSettingActivity, null)
                                    MiPushClient.disablePush(this@UserSettingActivity)
                                } else if (infoOps.contains("oppo")) {
                                    HeytapPushManager.pausePush()
                                    HeytapPushManager.unRegister()
                                } else if (infoOps.contains("vivo")) {
                                    // On vivo, turnOffPush is called only when the client reports
                                    // isSupport.
                                    if (PushClient.getInstance(this@UserSettingActivity).isSupport) {
                                        PushClient.getInstance(this@UserSettingActivity).turnOffPush {
                                        }
                                    }
                                } else if (infoOps == "huawei" || infoOps == "honor") {
                                    HmsMessaging.getInstance(this@UserSettingActivity).turnOffPush()
                                }

                                // Both onSuccess and onError call the same logout(), so local data
                                // is cleared and the login screen opens even when the IM logout
                                // fails. On failure, a long toast also shows the error code and
                                // message.
                                TUIKit.logout(object : IUIKitCallBack {
                                    override fun onSuccess(data: Any?) {
                                        logout()
                                    }

                                    override fun onError(
                                        module: String,
                                        errCode: Int,
                                        errMsg: String,
                                    ) {
                                        ToastUtil.toastLongMessage("logout fail: $errCode=$errMsg")
                                        logout()
                                    }

                                    // Order matters in this teardown. The values to keep are read
                                    // first, because mmkv.clearAll() below erases them, and then
                                    // they are written back.
                                    private fun logout() {
                                        AppContext.getInstance().removeAdavanceListener()

                                        // When a key is missing, its decode default ("" or 0) is
                                        // what gets written back. After logout, all eight
                                        // carried-over keys therefore exist, even if some were
                                        // absent before.
                                        var userphone = mmkv.decodeString("userphone", "")
                                        var isshown_permission =
                                            mmkv.decodeInt("isshown_permission", 0)
                                        var user_qrcode_isread =
                                            mmkv.decodeInt("user_qrcode_isread", 0)
                                        var private_code = mmkv.decodeString("private_code", "")
                                        var isshow_guide = mmkv.decodeInt("isshow_guide", 0)
                                        var isShowFeedBack = mmkv.decodeInt("isShowFeedBack", 0)
                                        var isdisable_showvpn =
                                            mmkv.decodeInt("isdisable_showvpn", 0)
                                        var fake_url = mmkv.decodeString("fake_url", "")

                                        // Each call fetches the database through
                                        // AppDataBase.getInstance and empties one table. These
                                        // five tables are emptied, whereas the MMKV clear below
                                        // affects only key-value data.
                                        AppDataBase.getInstance(this@UserSettingActivity)
                                            .delFriReqCacheDao()
                                            .deleteAll()

                                        AppDataBase.getInstance(this@UserSettingActivity)
                                            .freeUserIdCacheDao()
                                            .deleteAll()

                                        AppDataBase.getInstance(this@UserSettingActivity)
                                            .msgFlagUnreadCache()
                                            .deleteAll()

                                        AppDataBase.getInstance(this@UserSettingActivity)
                                            .freeMsgNumCacheDao()
                                            .deleteAll()

                                        AppDataBase.getInstance(this@UserSettingActivity)
                                            .redStateCacheDao()
                                            .deleteAll()

                                        // 退出并清空本地数据
                                        mmkv.clearAll()
                                        // 保留用户手机号码
                                        mmkv.encode("userphone", userphone)
                                        // Eight keys survive the wipe in total: userphone,
                                        // isshown_permission, user_qrcode_isread, private_code,
                                        // isshow_guide, isShowFeedBack, isdisable_showvpn and
                                        // fake_url. Every other key in the default store is gone.
                                        mmkv.encode(
                                            "isshown_permission",
                                            isshown_permission
                                        )
                                        // 保留是否已经阅读过二维码
                                        mmkv.encode("user_qrcode_isread", user_qrcode_isread)
                                        mmkv.encode("private_code", private_code)
                                        // 保留是否已经显示app引导
                                        mmkv.encode("isshow_guide", isshow_guide)
                                        // 保留是否已经显示过反馈
                                        mmkv.encode("isShowFeedBack", isShowFeedBack)
                                        mmkv.encode("isdisable_showvpn", isdisable_showvpn)
                                        mmkv.encode("fake_url", fake_url)

                                        // The login screen is started only after finishAllActivity
                                        // runs. This activity still serves as the Intent's context
                                        // for that launch.
                                        AppManager.AppManager.finishAllActivity()
                                        startActivity(
                                            Intent(
                                                this@UserSettingActivity,
                                                LoginActivity::class.java
                                            )
                                        )
                                    }
                                })
                            }

                            override fun cancel() {

                            }
                        })
                )
                .show()
        }

        findViewById<RelativeLayout>(R.id.mine_version).setOnClickListener {
            // The marker is hidden only in the view; version_newttip is left in MMKV. The next
            // initView therefore shows the marker again while that key holds a non-empty value.
            findViewById<TextView>(R.id.mine_version_title)?.visibility =View.GONE
            startActivity(Intent(this, AboutUsActivity::class.java))
        }

        // The font-scale change itself happens inside EditFontScaleDialog; this handler only opens
        // it, and the popup closes on back or on an outside tap.
        findViewById<RelativeLayout>(R.id.setting_fontscale).setOnClickListener {
            // 修改消息字体大小弹框
            XPopup.Builder(this@UserSettingActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(true) // 按返回键是否关闭弹窗
                .dismissOnTouchOutside(true) // 点击外部是否关闭弹窗
                .asCustom(
                    EditFontScaleDialog(
                        this@UserSettingActivity
                    )
                )
                .show()
        }

        findViewById<RelativeLayout>(R.id.mine_helperfuc).setOnClickListener {
            startActivity(Intent(this, HelpFucActivity::class.java))
        }

        // The feedback screen gets four fixed extras: fbType 2, objType 0, objId "0" as a string,
        // and an empty fbSort.
        findViewById<RelativeLayout>(R.id.mine_feedback).setOnClickListener {
            startActivity(
                Intent(this, FeedBackActivity::class.java).putExtra("fbType", 2)
                    .putExtra("objType", 0)
                    .putExtra("objId", "0")
                    .putExtra("fbSort", "")
            )
        }

    }

    //退出PC端登录
    fun exitLoginPc(openId: String) {
        // The request is subscribed on the IO scheduler, and its results are delivered on the
        // Android main thread through BaseObserver's onError and onSuccess.
        RetrofitClient.api().exitLoginPcByScan(openId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onError(errorCode: Int, errorMessage: String) {

                }

                override fun onSuccess(data: HttpNoData) {

                }
            })
    }
}
