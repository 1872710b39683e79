/*
 * Keeps four on/off switches in step with the server for the ways others can add this user: type 0
 * phone, 1 username, 2 QR code, 3 profile. Each switch starts from a cached MMKV value and sends
 * updateAddFriWaySet(type, 1 or 0) with a loading dialog shown. addFriCalLBack then either caches
 * the result under that type's key or puts the switch back. The init methods are also called from
 * the observer to reset a switch without sending a new request.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.mmkv.MMKV

class AddFriWayActivity : BaseWithSupportBarActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun setRes() {
        this.res = R.layout.activity_addfriway
    }

    override fun initView() {
        this@AddFriWayActivity.userInfoViewModel =
            ViewModelProviders.of(this@AddFriWayActivity).get(UserInfoViewModel::class.java)
        // Each response hides the dialog that the switch listeners showed before their request.
        userInfoViewModel.addFriCalLBack.observe(this, Observer { data ->
            hideDialog()
            // On code 2000 the returned res is cached under the MMKV key for data.data.type, and
            // later launches start the switch from it.
            if (data.code == 2000) {
                if (data.data.type == 0) {
                    MMKV.defaultMMKV().encode("addfri_phone", data.data.res)
                } else if (data.data.type == 1) {
                    MMKV.defaultMMKV().encode("addfri_username", data.data.res)
                } else if (data.data.type == 2) {
                    MMKV.defaultMMKV().encode("addfri_qrcode", data.data.res)

                } else if (data.data.type == 3) {
                    MMKV.defaultMMKV().encode("addfri_profile", data.data.res)
                }
                showToastMsg("设置成功")
            } else {
                // On failure the switch is rebuilt to the opposite of res: res 1 sets it
                // unchecked, any other value sets it checked, then the server message is shown.
                if (data.data.type == 0) {
                    if (data.data.res == 1) {
                        initAddFriPhone(0)
                    } else {
                        initAddFriPhone(1)
                    }
                } else if (data.data.type == 1) {
                    if (data.data.res == 1) {
                        initAddFriUserName(0)
                    } else {
                        initAddFriUserName(1)
                    }
                } else if (data.data.type == 2) {
                    if (data.data.res == 1) {
                        initAddFriQrcode(0)
                    } else {
                        initAddFriQrcode(1)
                    }
                } else if (data.data.type == 3) {
                    if (data.data.res == 1) {
                        initAddFriProfile(0)
                    } else {
                        initAddFriProfile(1)
                    }
                }
                showToastMsg(data.msg)
            }
        })
        this@AddFriWayActivity.tv_bar_title.text = "添加我的方式"

        // A missing key decodes as 1, so a switch with nothing cached starts checked.
        initAddFriPhone(MMKV.defaultMMKV().decodeInt("addfri_phone", 1))
        initAddFriUserName(MMKV.defaultMMKV().decodeInt("addfri_username", 1))
        initAddFriQrcode(MMKV.defaultMMKV().decodeInt("addfri_qrcode", 1))
        initAddFriProfile(MMKV.defaultMMKV().decodeInt("addfri_profile", 1))
    }

    /**
     * Sets the phone switch (type 0) to checked exactly when res is 1.
     */
    private fun initAddFriPhone(res: Int) {
        // A no-op listener goes in first so that setting isChecked below does not fire the old
        // listener and send an update request.
        this.findViewById<Switch>(R.id.addfri_phone)
            .setOnCheckedChangeListener { buttonView, isChecked ->

            }
        this.findViewById<Switch>(R.id.addfri_phone).isChecked = res == 1
        // Only user toggles after this point reach the view model, sending type 0 with 1 for on
        // and 0 for off.
        this.findViewById<Switch>(R.id.addfri_phone)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                showDialog()
                if (isChecked) {
                    userInfoViewModel?.updateAddFriWaySet(0, 1)
                } else {
                    userInfoViewModel?.updateAddFriWaySet(0, 0)
                }
            }
    }

    /**
     * Same three steps as initAddFriPhone for the username switch, type 1.
     */
    private fun initAddFriUserName(res: Int) {
        this.findViewById<Switch>(R.id.addfri_username)
            .setOnCheckedChangeListener { buttonView, isChecked ->

            }
        this.findViewById<Switch>(R.id.addfri_username).isChecked = res == 1
        this.findViewById<Switch>(R.id.addfri_username)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                showDialog()
                if (isChecked) {
                    userInfoViewModel?.updateAddFriWaySet(1, 1)
                } else {
                    userInfoViewModel?.updateAddFriWaySet(1, 0)
                }
            }
    }

    /**
     * Same three steps for the QR code switch, type 2.
     */
    private fun initAddFriQrcode(res: Int) {
        this.findViewById<Switch>(R.id.addfriway_qrcode)
            .setOnCheckedChangeListener { buttonView, isChecked ->

            }
        this.findViewById<Switch>(R.id.addfriway_qrcode).isChecked = res == 1
        this.findViewById<Switch>(R.id.addfriway_qrcode)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                showDialog()
                if (isChecked) {
                    userInfoViewModel?.updateAddFriWaySet(2, 1)
                } else {
                    userInfoViewModel?.updateAddFriWaySet(2, 0)
                }
            }
    }

    /**
     * Same three steps for the profile switch, type 3.
     */
    private fun initAddFriProfile(res: Int) {
        this.findViewById<Switch>(R.id.addfriway_profile)
            .setOnCheckedChangeListener { buttonView, isChecked ->

            }
        this.findViewById<Switch>(R.id.addfriway_profile).isChecked = res == 1
        this.findViewById<Switch>(R.id.addfriway_profile)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                showDialog()
                if (isChecked) {
                    userInfoViewModel?.updateAddFriWaySet(3, 1)
                } else {
                    userInfoViewModel?.updateAddFriWaySet(3, 0)
                }
            }
    }

    override fun initData() {

    }
}
