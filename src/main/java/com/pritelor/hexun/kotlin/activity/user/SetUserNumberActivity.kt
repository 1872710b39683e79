/*
 * Edits the current user's own account number. The field is pre-filled from the "username" extra.
 * The clear icon and the finish button's highlight depend on whether the trimmed text is non-empty
 * and differs from that original value. The finish button sends postEditUserName under the same
 * condition. The editUserName observer then posts RefreshUserInfo with the returned name and
 * closes the screen on code 2000. onResume focuses the field and opens the keyboard after a delay.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.activity_setuser_number.*
import org.greenrobot.eventbus.EventBus

class SetUserNumberActivity : BaseWithSupportBarActivity() {
    override fun setRes() {
        res = R.layout.activity_setuser_number // 设置何讯号
    }
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun initData() {
    }
    override fun initView() {
        tv_bar_title.text = "何讯号" // 头部命名
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Called with the server reply to postEditUserName. hideDialog closes the dialog opened by
        // the finish click.
        userInfoViewModel.editUserName.observe(this, { data ->
            hideDialog()
            if (data.code == 2000) {
                showToastMsg("修改何讯号成功")// 响应消息
                val info = RefreshUserInfo()
                // The response data is taken as the new user name for other screens to show.
                info.userName = data.data
                EventBus.getDefault().post(info)
                finish()
            } else {
                showToastMsg(data.msg)
            }
        })
        ScreenUtil.buttonBeyondKeyboardLayout(this, setusername_parent, editusernmae_finishbtn)
        // 当前何讯号
        editusernmae_input.setText(intent.getStringExtra("username"))
        // Only the clear icon is set here. The button background is left as laid out until the
        // first edit.
        if(editusernmae_input.text.toString().trim().isNotEmpty()){
            editusernmae_cancel.visibility = View.VISIBLE
        } else {
            editusernmae_cancel.visibility = View.GONE
        }
        editusernmae_input.setSelection(editusernmae_input.text.toString().length)
        editusernmae_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.toString().trim().isNotEmpty()){
                    // The emptiness test trims, but the comparison uses the raw text. So "abc "
                    // differs from "abc", while "   " counts as empty.
                    if(intent.getStringExtra("username") != s.toString()){
                        editusernmae_cancel.visibility = View.VISIBLE
                        editusernmae_finishbtn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        editusernmae_cancel.visibility = View.GONE
                        editusernmae_finishbtn.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                } else {
                    editusernmae_cancel.visibility = View.GONE
                    editusernmae_finishbtn.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // 清除
        editusernmae_cancel.setOnClickListener {
            it.visibility = View.GONE
            // Setting "" fires the watcher, which also resets the button to plain.
            editusernmae_input.setText("")
            editusernmae_input.requestFocus()
        }
        // 完成按钮
        editusernmae_finishbtn.setOnClickListener{
            if(editusernmae_input.text.toString().trim().isNotEmpty()){
                // Same rule as the watcher: an unchanged or blank value sends nothing. The
                // untrimmed text is what gets submitted.
                if(intent.getStringExtra("username") != editusernmae_input.text.toString()){
                    editusernmae_finishbtn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    this.showDialog()
                    userInfoViewModel.postEditUserName(editusernmae_input.text.toString())
                }
            } else {
                editusernmae_finishbtn.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Posting to the decor view defers focus until the layout is attached. The keyboard then
        // opens 800 ms later.
        window.decorView.post {
            editusernmae_input.requestFocus() // 获取焦点 光标出现
            editusernmae_input.postDelayed({ KeyBordUtils.showSoftInput(this,editusernmae_input) }, 800)
        }
    }
}
