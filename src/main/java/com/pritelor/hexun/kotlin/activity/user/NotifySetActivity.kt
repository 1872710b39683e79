/*
 * Shows four notification switches (remind, detail, voice, shake), each tied to a type number 0 to
 * 3 and an MMKV key. The switches start from the stored values. A toggle shows a dialog and sends
 * updateNotifySet(type, 1 or 0) through UserInfoViewModel, and the reply arrives on
 * updateNotifyCalLBack. On code 2000 the returned res is stored under that type's key; otherwise
 * the switch is set back to the opposite of res and the reply's message is shown.
 */
package com.pritelor.hexun.kotlin.activity.user

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_notifyset.*

class NotifySetActivity : BaseWithSupportBarActivity() {
    // Assigned in initView before the switch helpers attach their listeners, and every toggle
    // request goes through this instance.
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun initData() {
    }

    override fun setRes() {
        res = R.layout.activity_notifyset
    }

    override fun initView() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Runs once per update reply and always hides the dialog first. The reply's data.type
        // picks the switch: 0 remind, 1 detail, 2 voice, 3 shake; any other type only gets a
        // toast.
        userInfoViewModel.updateNotifyCalLBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                if (it.data.type == 0) {
                    MMKV.defaultMMKV()?.encode("noti_remind", it.data.res)
                } else if (it.data.type == 1) {
                    MMKV.defaultMMKV()?.encode("noti_detail", it.data.res)
                } else if (it.data.type == 2) {
                    MMKV.defaultMMKV()?.encode("noti_voice", it.data.res)
                } else if (it.data.type == 3) {
                    MMKV.defaultMMKV()?.encode("noti_shake", it.data.res)
                }
                showToastMsg("设置成功")
            } else {
                // Rollback path: the switch is set to the opposite of res without sending another
                // request, e.g. type 2 with res 1 calls initNotiVoice(0) and leaves the voice
                // switch unchecked.
                if (it.data.type == 0) {
                    if (it.data.res == 1) {
                        initNotiRemind(0)
                    } else {
                        initNotiRemind(1)
                    }
                } else if (it.data.type == 1) {
                    if (it.data.res == 1) {
                        initNotiDetail(0)
                    } else {
                        initNotiDetail(1)
                    }
                } else if (it.data.type == 2) {
                    if (it.data.res == 1) {
                        initNotiVoice(0)
                    } else {
                        initNotiVoice(1)
                    }
                } else if (it.data.type == 3) {
                    if (it.data.res == 1) {
                        initNotiShake(0)
                    } else {
                        initNotiShake(1)
                    }
                }

                showToastMsg("${it.msg}")
            }
        })

        tv_bar_title.text = "通知与提醒"


        // decodeInt defaults to 1, so a key that was never written shows its switch checked; the
        // !! throws if defaultMMKV() returns null.
        initNotiRemind(MMKV.defaultMMKV()?.decodeInt("noti_remind", 1)!!)
        initNotiDetail(MMKV.defaultMMKV()?.decodeInt("noti_detail", 1)!!)
        initNotiVoice(MMKV.defaultMMKV()?.decodeInt("noti_voice", 1)!!)
        initNotiShake(MMKV.defaultMMKV()?.decodeInt("noti_shake", 1)!!)
    }


    // The listener is cleared first so setting the state does not send an update request.
    private fun initNotiRemind(state: Int) {
        notifyset_remind.setOnCheckedChangeListener { compoundButton, checked -> }
        notifyset_remind.isChecked = state == 1
        // Checked sends 1 and unchecked sends 0, both with type 0; the reply goes to the observer
        // in initView, which also dismisses the dialog.
        notifyset_remind.setOnCheckedChangeListener { compoundButton, checked ->
            showDialog()
            if (checked) {
                userInfoViewModel.updateNotifySet(0, 1)
            } else {
                userInfoViewModel.updateNotifySet(0, 0)
            }
        }
    }

    private fun initNotiDetail(state: Int) {
        notifyset_detail.setOnCheckedChangeListener { compoundButton, checked -> }
        notifyset_detail.isChecked = state == 1
        // Same pattern as the remind switch with type 1; the voice and shake helpers below repeat
        // it with types 2 and 3.
        notifyset_detail.setOnCheckedChangeListener { compoundButton, checked ->
            showDialog()
            if (checked) {
                userInfoViewModel.updateNotifySet(1, 1)
            } else {
                userInfoViewModel.updateNotifySet(1, 0)
            }
        }
    }

    private fun initNotiVoice(state: Int) {
        notifyset_voice.setOnCheckedChangeListener { compoundButton, checked -> }
        notifyset_voice.isChecked = state == 1
        notifyset_voice.setOnCheckedChangeListener { compoundButton, checked ->
            showDialog()
            if (checked) {
                userInfoViewModel.updateNotifySet(2, 1)
            } else {
                userInfoViewModel.updateNotifySet(2, 0)
            }
        }
    }

    private fun initNotiShake(state: Int) {
        notifyset_shake.setOnCheckedChangeListener { compoundButton, checked -> }
        notifyset_shake.isChecked = state == 1
        notifyset_shake.setOnCheckedChangeListener { compoundButton, checked ->
            showDialog()
            if (checked) {
                userInfoViewModel.updateNotifySet(3, 1)
            } else {
                userInfoViewModel.updateNotifySet(3, 0)
            }
        }
    }
}
