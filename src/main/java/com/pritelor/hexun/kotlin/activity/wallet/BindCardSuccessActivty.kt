/*
 * Shows the success screen after a bank card is added. On opening, it posts RefreshBankList and
 * RefreshShanDeGet to the default EventBus so subscribers can reload, and both buttons simply
 * close the screen.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshBankList
import com.pritelor.hexun.event.RefreshShanDeGet
import kotlinx.android.synthetic.main.activity_bind_success.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加银行卡成功页面
 */
class BindCardSuccessActivty : BaseActivity() {
    override fun setRes() {
       res = R.layout.activity_bind_success
    }

    override fun initView() {
        shande_bindcard_next.setOnClickListener {
            finish()
        }
        shande_back.setOnClickListener {
            finish()
        }
        EventBus.getDefault().post(RefreshBankList())
        EventBus.getDefault().post(RefreshShanDeGet())
    }

    override fun initData() {

    }
}
