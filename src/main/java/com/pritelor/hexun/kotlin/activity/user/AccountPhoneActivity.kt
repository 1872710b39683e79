/*
 * Shows the stored phone number with its middle digits masked, and redraws it whenever a
 * RefreshUserPhone event arrives on the main thread. initView registers with EventBus and
 * onDestroy unregisters, so the handler only runs while this screen exists. The change button
 * opens VertifyPhoneActivity.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshUserPhone
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountPhoneActivity : BaseWithSupportBarActivity() {
    override fun setRes() {
        this.res = R.layout.activity_account_phone
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserPhone: RefreshUserPhone){
        // Masks as first three chars + "****" + chars from index 7, so "13812345678" becomes
        // "138****5678"; the stored value needs at least 7 characters, and an empty stored string
        // leaves the text unchanged.
        if (MMKV.defaultMMKV().decodeString("userphone", "12345678912") != "") {
            this.findViewById<TextView>(R.id.curr_phone).text =
                MMKV.defaultMMKV().decodeString("userphone", "12345678912").substring(0, 3) +
                        "****" +
                        MMKV.defaultMMKV()
                            .decodeString("userphone", "12345678912").substring(7, MMKV.defaultMMKV().decodeString("userphone", "12345678912").length)
        }
    }
    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        this@AccountPhoneActivity.tv_bar_title.text = "手机号"
        // Same masking as Event, so the first render and later refreshes match.
        if (MMKV.defaultMMKV().decodeString("userphone", "12345678912") != "") {
            this.findViewById<TextView>(R.id.curr_phone) .text =
                MMKV.defaultMMKV().decodeString("userphone", "12345678912").substring(0, 3) +
                        "****" +
                        MMKV.defaultMMKV()
                            .decodeString("userphone", "12345678912").substring(7, MMKV.defaultMMKV().decodeString("userphone", "12345678912").length)
        }
        this.findViewById<TextView>(R.id.changephone_btn).setOnClickListener {
            startActivity(Intent(this, VertifyPhoneActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun initData() {

    }
}
