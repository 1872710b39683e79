/*
 * Shows the assistance-features screen, whose group_clone entry opens CloneGroupActivity only when
 * the stored user_vipstate is non-zero.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.activity.group.CloneGroupActivity
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_helperfuc.*

class HelpFucActivity : BaseWithSupportBarActivity() {

    override fun setRes() {
        res = R.layout.activity_helperfuc
    }

    override fun initView() {
        tv_bar_title.setText("辅助功能")
        group_clone.setOnClickListener {
            // A missing user_vipstate key reads as 0, so those users get the members-only toast
            // instead.
            if((MMKV.defaultMMKV().decodeInt("user_vipstate", 0)==0)){
                 showToastMsg("该功能是会员功能，请开通后使用")
            }else{
                startActivity(Intent(this,CloneGroupActivity::class.java))
            }
        }
    }

    override fun initData() {
    }
}
