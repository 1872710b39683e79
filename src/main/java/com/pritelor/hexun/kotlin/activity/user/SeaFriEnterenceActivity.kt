/*
 * Shows the add-friend entry screen. It sets the title and shows the current user's number from
 * the MMKV key user_number. It then wires four taps: friend search, code scanning, an invite-share
 * popup and the user's QR code screen.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.activity.CustomScanCodeActivity
import com.pritelor.hexun.ui.dialog.InviteShareDialog
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_seafri_enterence.*

class SeaFriEnterenceActivity: BaseWithSupportBarActivity(){
    override fun setRes() {
        res= R.layout.activity_seafri_enterence
    }

    override fun initView() {
        tv_bar_title.text="添加好友"
        qr_button_txt.text="我的何讯号：${MMKV.defaultMMKV().decodeString("user_number","")}"
        seafri_btn.setOnClickListener {
            startActivity(Intent(this,SeaFriActivity::class.java))
        }
        seafri_scan.setOnClickListener {
            startActivity(Intent(this,CustomScanCodeActivity::class.java))
        }
        seafri_invite.setOnClickListener {
            // The invite popup keeps a shadow background and closes on back press or an outside
            // touch. It does not move up for the keyboard and is built with two empty strings.
            XPopup.Builder(this)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(InviteShareDialog(this,"","")).show()

        }
        qr_button.setOnClickListener {
          startActivity(Intent(this,UserQrcodeActivity::class.java))
        }
    }

    override fun initData() {

    }

}
