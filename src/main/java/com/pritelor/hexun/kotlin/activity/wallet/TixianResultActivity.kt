/*
 * Shows the "amount" and "type" extras it was started with; both the finish button and the back
 * row just close the screen.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.widget.RelativeLayout
import android.widget.TextView

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity

class TixianResultActivity : BaseActivity() {
    override fun setRes() {
        res = R.layout.activity_tixian_result
    }

    override fun initView() {
        // toString on a missing extra turns null into the literal text "null" rather than an empty
        // field.
        findViewById<TextView>(R.id.tixian_amount).setText(intent.getStringExtra("amount").toString())
        findViewById<TextView>(R.id.tixian_type).setText(intent.getStringExtra("type").toString())
        findViewById<TextView>(R.id.tixian_finish).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.shande_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }
}
