/*
 * Shows one row for each account in the accountList extra and logs in as the account whose row is
 * tapped. A tap calls LogRegViewModel, and the loginWxCallBack observer branches on the response
 * code. Code 2000 saves the profile and starts the chat login, which SelectAccountLoginCallBack
 * finishes. Code 2004 opens CodeInputActivity with type 3. Code 4009 opens a confirmation dialog
 * backed by SelectAccountSureCallBack. Any other code toasts the message.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.LogUserInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit

class SelectAccountListActivity : BaseActivity() {

    override fun setRes() {
        res = R.layout.activity_select_acountlist
    }

    override fun initView() {
        // The safe calls skip the status-bar and keyboard setup when mImmersionBar is null.
        mImmersionBar?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_container))?.keyboardEnable(true)?.init()

        setToolbar()

        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        // Only the 2000 branch leaves the progress dialog open, and SelectAccountLoginCallBack
        // hides it once the chat login returns.
        logRegViewModel.loginWxCallBack.observe(this) {
            if (it.code == 2000) {
                // The token, id, avatar, nickname, username, signature and QR code path are each
                // stored under their own key before the chat login starts.
                var kv = MMKV.defaultMMKV()
                kv?.encode("signtoken", it.data.token)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_id", it.data.userId)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_avatar", it.data.avatar)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_name", it.data.nickName)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_number", it.data.username)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_sign", it.data.userSig)

                kv = MMKV.defaultMMKV()
                kv?.encode("user_qrcode", it.data.qrCodePath)

                UserInfo.getInstance().setUserId(it.data.userId.toString())
                UserInfo.getInstance().setUserSig(it.data.userSig)
                // The chat login id is the userId with an hx_ prefix, so userId 42 logs in as
                // hx_42.
                TUIKit.login("hx_${it.data.userId}", it.data.userSig, SelectAccountLoginCallBack(this))
            } else if (it.code == 2004) {
                hideDialog()
                showToastMsg("验证码已发送")
                startActivity(Intent(this, CodeInputActivity::class.java)
                        .putExtra("type", 3))
            } else if (it.code == 4009) {
                hideDialog()
                XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(CommonSecondSureDialog(AppManager.currentActivity(), "提示", it.msg, "好的", "提取余额", "#004CFF",
                                SelectAccountSureCallBack(info = it, activity = this))
                        )
                        .show()
            } else {
                hideDialog()
                showToastMsg(it.msg)
            }
        }
    }

    override fun initData() {
        // The accountList extra is required: if it is missing, the non-null assertion throws
        // NullPointerException.
        val datalist: ArrayList<LogUserInfo.DataListDTO> = intent.getParcelableArrayListExtra("accountList")!!
        findViewById<TextView>(R.id.total_amount)
            .setText("当前登录方式有${datalist.size}个关联账号，请选择登录账号")
        val inflater = LayoutInflater.from(this)
        for (i in 0 until datalist.size) {
            val item = datalist[i]
            val ll: View = inflater.inflate(R.layout.item_wxbind_info,
                    findViewById(R.id.container_layout), false)

            val name: TextView = ll.findViewById(R.id.user_name)
            name.setText(item.nickName)

            val userId: TextView = ll.findViewById(R.id.user_id)
            userId.setText("何讯号：${item.username}")

            val flag: RoundTextView = ll.findViewById(R.id.lastlogin_flag)
            val id = item.userId
            // The last-login tag shows only on the row whose userId equals the stored lastLogin
            // value, which reads as 0 when the key is absent. With lastLogin 42, only the account
            // with id 42 shows the tag. A null id always hides it.
            val last = MMKV.defaultMMKV().decodeInt("lastLogin", 0)
            if (id == null || id!=last) {
                flag.setVisibility(View.GONE)
            } else {
                flag.setVisibility(View.VISIBLE)
            }
            ll.setOnClickListener {
                showDialog()
                // The openId extra together with this row's userId selects the account, and the
                // reply arrives through the loginWxCallBack observer.
                logRegViewModel.loginByWxWithUserId(this.intent.getStringExtra("openId"), item.userId)
            }
            findViewById<LinearLayout>(R.id.container_layout).addView(ll)
        }
    }

    private lateinit var logRegViewModel: LogRegViewModel

    private fun setToolbar() {
        // A layout without a toolbar is tolerated. When one exists, its title is blanked and its
        // navigation button calls onBackPressed.
        val mToolbar: Toolbar? = findViewById(R.id.toolbar)
        mToolbar?.let {
            it.title = ""
            setSupportActionBar(mToolbar)
            //设置返回键可用
            it.setNavigationOnClickListener { onBackPressed() }
        }
    }
}
