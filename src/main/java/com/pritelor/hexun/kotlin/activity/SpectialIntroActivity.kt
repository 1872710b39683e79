/*
 * A screen with a support bar. initView sets its title and initData does nothing, so all other
 * content comes from its layout.
 */
package com.pritelor.hexun.kotlin.activity

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity

class SpectialIntroActivity : BaseWithSupportBarActivity() {

    override fun setRes() {
        res = R.layout.activity_spectical_intro
    }

    override fun initView() {
        tv_bar_title.setText("如何开通专属账号")
    }

    override fun initData() {

    }
}
