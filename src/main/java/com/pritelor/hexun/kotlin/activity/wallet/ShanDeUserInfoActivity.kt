/*
 * Shows the userName and userNumber extras it was started with, and closes when the back row is
 * tapped; it loads no data.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.widget.RelativeLayout
import android.widget.TextView

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity

class ShanDeUserInfoActivity : BaseActivity() {
    override fun setRes() {
        res = R.layout.activity_shande_userinfo
    }

    override fun initView() {
        // TextView shows null as empty text, so a missing extra leaves the field blank.
        findViewById<TextView>(R.id.shande_user_name).text = intent.getStringExtra("userName")
        findViewById<TextView>(R.id.shande_user_num).text = intent.getStringExtra("userNumber")
        findViewById<RelativeLayout>(R.id.shande_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }
}
