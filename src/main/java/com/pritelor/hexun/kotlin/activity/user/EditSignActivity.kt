/*
 * Lets the user edit a signature that arrives in the "sign" intent extra and submit it through
 * UserInfoViewModel. As the text changes, a watcher recolors the right-bar button and updates a
 * length counter. A click on that button checks the same change rule, then shows a dialog and
 * calls postEditSign. The editSign observer hides the dialog and, on code 2000, posts a type-2
 * RefreshUserAttachInfo event with the returned data and finishes; otherwise it shows the server
 * message.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.RefreshUserAttachInfo
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel

import kotlinx.android.synthetic.main.activity_edit_sign.*

import org.greenrobot.eventbus.EventBus

class   EditSignActivity:BaseWithRightTxtActivity() {

    private lateinit var userInfoViewModel:UserInfoViewModel

    override fun setRes() {
        res = R.layout.activity_edit_sign
    }

    override fun initView() {
        tv_bar_title.text = "个性签名"

        userInfoViewModel = ViewModelProviders.of(this).get(
            UserInfoViewModel::class.java)
        // Each result hides the dialog that the click opened, so the dialog stays up until the
        // view model emits.
        userInfoViewModel.editSign.observe(this, Observer {
            hideDialog()
            if(it.code == 2000){
                showToastMsg("修改个性签名成功")
                val eventBus = RefreshUserAttachInfo()
                eventBus.type = 2
                eventBus.data = it.data
                EventBus.getDefault().post(eventBus)
                finish()
            }else{
                showToastMsg(it.msg)
            }
        })
        edit_inputsign.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(t: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // When the original sign is blank, any non-blank input counts as a change.
                // Otherwise any exact difference counts, whitespace included: original "hi" versus
                // input "hi " is a change.
                if(intent.getStringExtra("sign")!!.trim()==""){
                    if(t.toString().trim().length>0){
                        tv_right.setTextColor(Color.parseColor("#4A51F0"))
                    }else{
                        tv_right.setTextColor(Color.parseColor("#D1D1D1"))
                    }
                }else{
                    if(t.toString() != intent.getStringExtra("sign")){
                        tv_right.setTextColor(Color.parseColor("#4A51F0"))
                    }else{
                        tv_right.setTextColor(Color.parseColor("#D1D1D1"))
                    }
                }
                // The counter shows the raw length with spaces, so "abc " gives "4/40". Nothing in
                // this watcher stops input past 40.
                edit_inputsign_txtnum.text = t.toString().length.toString() + "/40"
            }

        })
        rl_right_btn.setOnClickListener {
            // This repeats the watcher's rule, so a click on unchanged text does nothing and gives
            // no message.
            if(intent.getStringExtra("sign")!!.trim() == "") {
                if(edit_inputsign.text.toString().trim().length>0){
                    showDialog()
                    userInfoViewModel.postEditSign(edit_inputsign.text.toString())
                }
            }else{
                if(edit_inputsign.text.toString() != intent.getStringExtra("sign")){
                    showDialog()
                    userInfoViewModel.postEditSign(edit_inputsign.text.toString())
                }
            }
        }
        edit_inputsign.requestFocus()
        KeyBordUtils.showSoftInput(this,edit_inputsign)
    }

    override fun initData() {
        // setText fires onTextChanged, so the counter and button color are set from the prefilled
        // text. The cursor is then moved to the end.
        if(intent.getStringExtra("sign")!=null && intent.getStringExtra("sign") != ""){
            edit_inputsign.setText(intent.getStringExtra("sign"))
            edit_inputsign.setSelection(edit_inputsign.text.toString().length)
            edit_inputsign.requestFocus()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting to the decor view delays this until the window is attached. The isSoftShowing
        // check keeps the toggle from closing a keyboard that is already open.
        window.decorView.post {
            edit_inputsign.requestFocus()
            edit_inputsign.postDelayed({
                if (!KeyBordUtils.isSoftShowing(this)) {
                    KeyBordUtils.toggleSoftInput(this)
                }
            }, 800)

        }
    }

}
