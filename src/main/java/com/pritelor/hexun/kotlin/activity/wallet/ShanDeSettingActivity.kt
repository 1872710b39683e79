/*
 * Security settings screen titled "安全设置". The info row passes the userName and userNumber extras
 * it was started with on to ShanDeUserInfoActivity.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.widget.RelativeLayout

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity

class ShanDeSettingActivity : BaseWithSupportBarActivity() {
    override fun initView() {
    }

    override fun setRes() {
        res = R.layout.activity_shande_setting
    }

    override fun initData() {
        tv_bar_title.text = "安全设置"
        // If either extra is missing, null is passed on and the next screen shows that field
        // blank.
        findViewById<RelativeLayout>(R.id.shande_setting_info).setOnClickListener {
            startActivity(Intent(this, ShanDeUserInfoActivity::class.java)
                    .putExtra("userName", intent.getStringExtra("userName"))
                    .putExtra("userNumber", intent.getStringExtra("userNumber")))
        }
        findViewById<RelativeLayout>(R.id.shande_setting_editpwd).setOnClickListener {

        }

        findViewById<RelativeLayout>(R.id.shande_setting_forgetpwd).setOnClickListener {

        }

    }
}
