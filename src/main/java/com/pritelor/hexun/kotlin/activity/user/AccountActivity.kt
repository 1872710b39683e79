/*
 * Shows and edits the signed-in user's account settings: the account number, a masked phone
 * number, the account-destruction schedule and the WeChat binding. Labels are first filled from
 * MMKV keys. UserInfoViewModel LiveData observers and two EventBus events then refresh them. Taps
 * either open other activities, show XPopup dialogs, or call view-model post methods whose
 * responses return through the matching observer, which hides the loading dialog and updates
 * labels and MMKV. WeChat binding runs from getPlatformInfo to authListener, then to login_in,
 * postBindWx and finally bindWxCallBack, which stores hasWechat.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.event.RefreshUserPhone
import com.pritelor.hexun.ext.toast
import com.pritelor.hexun.ui.dialog.BottomSelectWithHighDialog
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stays registered with EventBus from initView until onDestroy, so both Event handlers get refresh
 * events on the main thread while it lives.
 */
class AccountActivity: BaseWithSupportBarActivity() {
    /**
     * Set in initView; the observers, login_in and initData all use it, so calling them before
     * initView throws UninitializedPropertyAccessException.
     */
    lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Supplies the layout resource through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_account
    }

    /**
     * Shows the new user name only when it is non-empty; an empty name leaves the label and click
     * handling unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserInfo: RefreshUserInfo) {
        if (refreshUserInfo.userName != "") {
            findViewById<TextView>(R.id.account_number_txt).text = refreshUserInfo.userName
            // This empty listener replaces any listener set by the mineUserInfo observer, so after
            // this event tapping the row no longer opens SetUserNumberActivity.
            findViewById<RelativeLayout>(R.id.account_number).setOnClickListener {

            }
        }
    }

    /**
     * Ignores the event's contents and re-reads "userphone" from MMKV, so another screen must
     * store the new number before posting the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserPhone: RefreshUserPhone) {
        if (MMKV.defaultMMKV().decodeString("userphone", "12345678912") != "") {
            // Keeps the first three characters and everything from index 7 on, replacing indices 3
            // to 6 with four stars; for example "abcdefghijk" becomes "abc****hijk".
            findViewById<TextView>(R.id.account_phone_title).text =
                "${MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.substring(0, 3)}****${MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.substring(
                    7, MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.length)}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands savedInstanceState to UMShareAPI; unlike authListener, this listener's onComplete
        // only hides the dialog and never calls login_in, so no bind request is posted from here.
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                hideDialog()
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                showToastMsg("第三方登录已取消")
                hideDialog()
            }

            override fun onStart(platform: SHARE_MEDIA) {
                showDialog()
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                showToastMsg("第三方登录失败:"+t)
                hideDialog()
            }
        })
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated initView call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "账号与安全"
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]
        // Reached after initData's getUserInfo; until a response with code 2000 and non-null data
        // arrives, the account-number row has no click listener.
        userInfoViewModel.mineUserInfo.observe(this, Observer {
            hideDialog()
            it?.let { data ->
                if (data.code == 2000 && data.data != null) {
                    findViewById<RelativeLayout>(R.id.account_number).setOnClickListener {
                        // Only a usernameFlag of 0 opens the editor, passing the stored
                        // "user_number" as the "username" extra; any other flag makes the tap do
                        // nothing.
                        if (data.data?.usernameFlag == 0) {
                            startActivity(
                                Intent(this, SetUserNumberActivity::class.java).putExtra(
                                    "username",
                                    MMKV.defaultMMKV().decodeString("user_number", "")
                                )
                            )
                        }
                    }
                }
            }
        })

        // Answers postDeleteAccount, and the returned data echoes the value posted from the
        // selection menu below: 1, 3, 6, 12 or 10.
        userInfoViewModel.deleteAccount.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                // Any other data value leaves the label unchanged and shows no toast.
                when(it.data) {
                    1 -> {
                        findViewById<TextView>(R.id.account_delete_title).text = "立即销毁"
                        showToastMsg("销毁成功")
                        // Only immediate destruction also logs out of TUIKit;
                        // DeleteAccountLogoutCallBack receives the result.
                        TUIKit.logout(DeleteAccountLogoutCallBack(this))
                    }
                    3 -> {
                        findViewById<TextView>(R.id.account_delete_title).text = "3个月后销毁"
                        showToastMsg("设置成功")
                    }
                    6 -> {
                        findViewById<TextView>(R.id.account_delete_title).text = "6个月后销毁"
                        showToastMsg("设置成功")
                    }
                    12 -> {
                        findViewById<TextView>(R.id.account_delete_title).text = "12个月后销毁"
                        showToastMsg("设置成功")
                    }
                    10 -> {
                        findViewById<TextView>(R.id.account_delete_title).text = "永不销毁"
                        showToastMsg("设置成功")
                    }
                }
            }else {
                showToastMsg(it.msg)
            }
        })

        // On success, stores hasWechat = 1 so later taps on the WeChat row offer unbinding instead
        // of binding.
        userInfoViewModel.bindWxCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                toast("绑定成功")
                MMKV.defaultMMKV().encode("hasWechat", 1)
                findViewById<TextView>(R.id.wxbind_state).text = "已绑定"
            } else {
                toast(it.msg)
            }
        })
        // On success, resets hasWechat to 0, so the next tap on the WeChat row starts the bind
        // flow again.
        userInfoViewModel.unbindWxCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                MMKV.defaultMMKV().encode("hasWechat", 0)
                toast("解绑成功")
                findViewById<TextView>(R.id.wxbind_state).text = "未绑定"
            } else {
                toast(it.msg)
            }
        })
        // Initial values come from MMKV and may be overwritten later by the EventBus handlers.
        findViewById<TextView>(R.id.account_number_txt).text = MMKV.defaultMMKV().decodeString("user_number", "")
        if (MMKV.defaultMMKV().decodeString("userphone", "12345678912") != "") {
            // Same masking as the RefreshUserPhone handler, applied to the stored number at
            // startup.
            findViewById<TextView>(R.id.account_phone_title).text =
                "${MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.substring(0, 3)}****${MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.substring(
                    7, MMKV.defaultMMKV().decodeString("userphone", "12345678912")!!.length)}"
        }
        // A stored "user_state" is shown as-is; without one a fixed default label is used, and
        // both branches make the label visible.
        if (MMKV.defaultMMKV().decodeString("user_state", "") != "") {
            findViewById<TextView>(R.id.account_delete_title).text = MMKV.defaultMMKV().decodeString("user_state", "")
            findViewById<TextView>(R.id.account_delete_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.account_delete_title).text = "永不注销"
            findViewById<TextView>(R.id.account_delete_title).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.account_phone).setOnClickListener {
            startActivity(Intent(this, AccountPhoneActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.account_pwd).setOnClickListener {
            startActivity(Intent(this, SetNewPwdActivity::class.java))
        }
        // Menu positions 1 to 4 map to postDeleteAccount values 3, 6, 12 and 10; position 0 first
        // asks for confirmation.
        findViewById<RelativeLayout>(R.id.account_delete).setOnClickListener {
            val accountList = ArrayList<String>()
            accountList.add("立即销毁")
            accountList.add("3个月")
            accountList.add("6个月")
            accountList.add("12个月")
            accountList.add("永不销毁")
            XPopup.Builder(this)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(BottomSelectWithHighDialog(this, accountList, "请选择您的操作") { position ->
                    when(position) {
                        // Immediate destruction is not posted here; the confirmation dialog hands
                        // the choice to DeleteAccountSureCallBack.
                        0 -> {
                            XPopup.Builder(this@AccountActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@AccountActivity,
                                        "销毁账号",
                                        "注意：账号销毁后将无法恢复，账号所有数据会全部清除。当前手机号注销后1天内无法再次注册新账号。是否确定销毁",
                                        "取消",
                                        "立即销毁",
                                        "#004CFF",
                                        DeleteAccountSureCallBack(this@AccountActivity)
                                    )
                                )
                                .show()
                        }
                        1 -> {
                            showDialog()
                            userInfoViewModel.postDeleteAccount(3)
                        }
                        2 -> {
                            showDialog()
                            userInfoViewModel.postDeleteAccount(6)
                        }
                        3 -> {
                            showDialog()
                            userInfoViewModel.postDeleteAccount(12)
                        }
                        4 -> {
                            showDialog()
                            userInfoViewModel.postDeleteAccount(10)
                        }
                        else -> {
                            // Positions 0 to 4 are all handled above, so this branch runs only if
                            // the dialog reports some other position; it posts the
                            // immediate-destruction value 1 without confirmation.
                            showDialog()
                            userInfoViewModel.postDeleteAccount(1)
                        }
                    }
                })
                .show()
        }
        // A stored hasWechat of 1 leads to an unbind confirmation handled by UnbindWxSureCallBack;
        // otherwise binding starts only if the network is up and WeChat is installed.
        findViewById<RelativeLayout>(R.id.wx_bind).setOnClickListener {
            if (MMKV.defaultMMKV().decodeInt("hasWechat", 0) == 1) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this,
                            "解除与微信账号的绑定",
                            "一旦解除后，将无法通过微信进行账号登录，该操作请谨慎操作。",
                            "取消",
                            "解除绑定",
                            "#004CFF",
                            UnbindWxSureCallBack(this)
                        )
                    )
                    .show()
            } else {
                if (CommonUtils.isNetworkAvailableAdd(this)) {
                    if (CommonUtils.isWeixinAvilible(this)) {
                        val config = UMShareConfig()
                        // Asks UMShare to run authorization while fetching user info, so the data
                        // map given to authListener holds the platform's user ids.
                        config.isNeedAuthOnGetUserInfo(true)
                        UMShareAPI.get(this).setShareConfig(config)
                        // The result arrives in authListener; onActivityResult must forward to
                        // UMShareAPI for this to complete.
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
                    } else {
                        showToastMsg("您未安装微信，请使用其他方式登录")
                    }
                } else {
                    showToastMsg("网络已断开~")
                }
            }
        }
        // Sets the initial bind label from hasWechat; the bind and unbind observers update it
        // afterwards.
        if (MMKV.defaultMMKV().decodeInt("hasWechat", 0) == 1) {
            findViewById<TextView>(R.id.wxbind_state).text = "已绑定"
        } else {
            findViewById<TextView>(R.id.wxbind_state).text = "未绑定"
        }
    }

    /**
     * Used only by the WeChat bind flow; onStart shows the loading dialog, and on success it stays
     * up until bindWxCallBack hides it.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideDialog()
            showToastMsg("第三方登录已取消")
        }

        /**
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            // The dialog is not hidden here because the bind request made by login_in is still
            // pending.
            login_in(platform.toString(), data)
        }

        /**
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            hideDialog()
            showToastMsg("第三方登录失败:"+t)
        }

        override fun onStart(platform: SHARE_MEDIA) {
            showDialog()
        }
    }

    /**
     * Chooses which key of the platform data holds the id: "openid" for WEIXIN and QQ, and "uid"
     * for any other platform name.
     */
    private fun login_in(type: String?, map: Map<String, String>) {
        val openId: String?
        if (type == "WEIXIN" || type == "QQ") { //微信 和 QQ获取openId
            openId = map["openid"]
        } else {
            openId = map["uid"]
        }

        // If the chosen key is missing from the map, openId is null and is still posted as-is.
        userInfoViewModel.postBindWx(openId)
    }

    /**
     * Shows the loading dialog; the mineUserInfo observer hides it when the user info arrives.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to UMShareAPI first, so the WeChat authorization screen's result
        // can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard matches the one in initView, since unregistering a subscriber that was never
        // registered would only log a warning.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
