/*
 * Holds two privacy switches, friend-request verification (type 4, key addfri_isvertify, default
 * 1) and hiding read state (type 5, key isread_ishide, default 0), plus links to the
 * add-friend-way and blacklist screens. Toggles send updateAddFriWaySet(type, 1 or 0), and the
 * reply on addFriCalLBack either stores res under the type's key on code 2000 or resets the switch
 * to the opposite of res and shows the message.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_privatcyset.*

class PrivatecySetActivity : BaseWithSupportBarActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun initData() {
        // Switch states come from MMKV; a missing key leaves verification on and read-hiding off.
        initAddFriVertify(MMKV.defaultMMKV()?.decodeInt("addfri_isvertify", 1)!!)

        initHideIsRead(MMKV.defaultMMKV()?.decodeInt("isread_ishide", 0)!!)
    }

    override fun setRes() {
        res = R.layout.activity_privatcyset
    }

    override fun initView() {
        tv_bar_title.text = "添加我的方式"

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.addFriCalLBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                if (it.data.type == 4) {
                    MMKV.defaultMMKV()?.encode("addfri_isvertify", it.data.res)
                } else if (it.data.type == 5) {
                    MMKV.defaultMMKV()?.encode("isread_ishide", it.data.res)
                }
                showToastMsg("设置成功")
            } else {
                // Rollback without a new request, e.g. type 5 with res 1 calls initHideIsRead(0)
                // and unchecks the switch.
                if (it.data.type == 4) {
                    if (it.data.res == 1) {
                        initAddFriVertify(0)
                    } else {
                        initAddFriVertify(1)
                    }
                } else if (it.data.type == 5) {
                    if (it.data.res == 1) {
                        initHideIsRead(0)
                    } else {
                        initHideIsRead(1)
                    }
                }
                showToastMsg("${it.msg}")
            }

        })
        // Both links open their screens on top of this one without finishing it.
        addfri_way.setOnClickListener {
            startActivity(Intent(this, AddFriWayActivity::class.java))
        }
        blacklist_goto.setOnClickListener {
            startActivity(Intent(this, BlackListActivity::class.java))
        }
    }

    // The listener is cleared first so setting the state does not send an update request.
    private fun initAddFriVertify(type: Int) {
        addfri_vertify.setOnCheckedChangeListener { compoundButton, checked -> }
        addfri_vertify.isChecked = type == 1
        addfri_vertify.setOnCheckedChangeListener { compoundButton, checked ->
            showDialog()
            if (checked) {
                userInfoViewModel.updateAddFriWaySet(4, 1)
            } else {
                userInfoViewModel.updateAddFriWaySet(4, 0)
            }
        }
    }

    private fun initHideIsRead(type: Int) {
        sw_hide_isread.setOnCheckedChangeListener { compoundButton, checked -> }
        sw_hide_isread.isChecked = type == 1
        sw_hide_isread.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                if (MMKV.defaultMMKV()?.decodeInt("user_vipstate", 0)!! == 0) {
                    showToastMsg("该功能是会员功能，请开通后使用")
                    initHideIsRead(0)
                    return@setOnCheckedChangeListener
                }
            }
            showDialog()
            if (checked) {
                userInfoViewModel.updateAddFriWaySet(5, 1)
            } else {
                userInfoViewModel.updateAddFriWaySet(5, 0)
            }
        }
    }
}
