/*
 * Screen for binding or replacing the user's phone number: the user picks an area code, enters a
 * number, requests a verification code and submits number plus code. Both requests go through
 * LogRegViewModel, and their results arrive on two LiveData streams observed in initView, which
 * close the progress dialog and react to the response code. The area picker returns through
 * onActivityResult, which sets currentCode and areaType; text watchers use areaType to judge the
 * number length and tint the confirm button. A countdown timer and the isCanReSend flag together
 * block repeat code requests for about a minute, and a successful update stores the new area and
 * number in MMKV, posts RefreshUserPhone and closes the screen.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshUserPhone
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.tencent.mmkv.MMKV
import com.yiang.phoneareacode.AreaCodeModel
import com.yiang.phoneareacode.SelectPhoneCode

import kotlinx.android.synthetic.main.activity_bind_newphone.*

import org.greenrobot.eventbus.EventBus

/**
 * 绑定、更换手机号
 */
class BIndNewPhoneActivity : BaseWithSupportBarActivity(){

    /**
     * Assigned in initView before any observer or click handler is registered, so no listener can
     * run with it unset.
     */
    private lateinit var logRegViewModel: LogRegViewModel
    /**
     * Created once in initView and reused for every resend; onDestroy cancels and drops it.
     */
    private var cdt: CountDownTimer? = null

    //手机都在空格后可以输入，手机号和验证码都不为空变色
    private var isCanNext = 0
    //是否可以请求验证码，默认是1可以请求
    private var isCanReSend = 1

    //国家号码
    private var currentCode = "86"
    //弹窗区号类型 0：国内 1：国际
    private var areaType = 0
    /**
     * Intent extra key under which the area picker's result carries a serialized AreaCodeModel;
     * onActivityResult reads it with this key.
     */
    val DATAKEY = "AreaCodeModel"

    /**
     * Supplies this screen's layout id through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_bind_newphone
    }

    /**
     * Wires everything in order: view model and observers first, then the timer, then input
     * listeners and click handlers, so later handlers can rely on logRegViewModel and cdt being
     * set.
     */
    override fun initView() {
        ScreenUtil.buttonBeyondKeyboardLayout(this,findViewById(R.id.outer_container),findViewById(R.id.sure_change_phone))
        //view model
        logRegViewModel= ViewModelProviders.of(this ).get(LogRegViewModel::class.java)

        //给服务器发送验证码的回调
        logRegViewModel.sendCodeCallBack.observe(this, Observer {
            // Every response closes the dialog opened by the get-code click, whatever the result.
            hideDialog()
            // Only code 2000 counts as sent; any other code shows the server's message, while the
            // countdown already started by the click keeps running.
            if(it.code==2000){
                showToastMsg("验证码已发送")
            }else{
                showToastMsg(it.msg)
            }
        })

        //更换手机绑定的回调
        logRegViewModel.updatePhoneCallBack.observe(this, Observer {
            // Closes the dialog opened by the confirm click before handling the result.
            hideDialog()
            if(it.code==2000){
                // On 2000 the chosen area code and trimmed number are saved to MMKV,
                // RefreshUserPhone is posted for other subscribers, and the screen finishes; the
                // values are read from the fields at response time, not at submit time.
                MMKV.defaultMMKV().encode("user_area", currentCode)
                MMKV.defaultMMKV().encode("userphone", input_phone.text.toString().trim())
                EventBus.getDefault().post(RefreshUserPhone())
                showToastMsg("修改手机号成功")
                finish()
            }else if (it.code == 2001)  {
                code_input.setText("")
                code_input.requestFocus()
                KeyBordUtils.showSoftInput(this,code_input)
                showToastMsg(it.msg)
            } else{
                showToastMsg(it.msg)
            }
        })

        //倒计时
        cdt = object : CountDownTimer(61000, 1000) {
            // Shows whole seconds left by integer division, e.g. 45,300 ms remaining displays
            // "45s".
            override fun onTick(millisUntilFinished: Long) {
                // Under 1,000 ms left the division gives 0, so instead of showing "0s" it calls
                // onFinish directly to restore the resend label.
                if ((millisUntilFinished/1000).toInt()==0) {
                    cdt?.onFinish()
                } else {
                    get_code.setTextColor(Color.parseColor("#A4A4A4"))
                    get_code.text = "${millisUntilFinished /1000 }s"
                }
            }

            override fun onFinish() {
                get_code.setTextColor(Color.parseColor("#4A51F0"))
                get_code.setText("重新发送")
                // Reopens code requests; the get-code click ignores taps while this is 0.
                isCanReSend = 1
            }
        }


        //国家区号界面
        phonearea_select.setOnClickListener {
            showCountryList()
        }

        //监听输入框
        input_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Re-evaluates the confirm button on each phone edit: with areaType 0 the trimmed
            // number needs exactly 11 characters, otherwise 7 to 11, and the code field must be
            // non-empty; e.g. a 9-character number enables it only under a non-86 area code.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                 if(areaType==0){
                     if(p0.toString().trim().length==11&&code_input.text.toString().trim().isNotEmpty()){
                         isCanNext = 1
                         sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                     }else{
                         isCanNext = 0
                         sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                     }
                 }else{
                     if(p0.toString().trim().length in 7..11&&code_input.text.toString().trim().isNotEmpty()){
                         //可以点击登录
                         isCanNext = 1
                         sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                     }else{
                         isCanNext = 0
                         sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                     }
                 }
                //清除按钮显隐
                if(p0.toString().trim().isNotEmpty()){
                    // The clear button is shown only while the trimmed phone text is non-empty.
                    phoneinput_clear.visibility = View.VISIBLE
                }else{
                    phoneinput_clear.visibility = View.GONE
                }
            }


        })

        //验证码输入框
        code_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on code edits together with the watcher registered further down; both write
            // isCanNext and the button background on the same edit.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(areaType==0){
                    if(p0.toString().trim().length==11&&code_input.text.toString().trim().isNotEmpty()){
                        isCanNext = 1
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }else{
                        isCanNext = 0
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }else{
                    if(p0.toString().trim().length in 7..11&&code_input.text.toString().trim().isNotEmpty()){
                        isCanNext = 1
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }else{
                        isCanNext = 0
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                if(p0.toString().trim().isNotEmpty()){
                    phoneinput_clear.visibility = View.VISIBLE
                }else{
                    phoneinput_clear.visibility = View.GONE
                }
            }
        })

        //清除输入框
        phoneinput_clear.setOnClickListener {
            // Hides itself, clears the number and refocuses the phone field; clearing the text
            // also fires the phone watcher, which resets the confirm button.
            it.visibility = View.GONE
            input_phone.setText("")
            input_phone.requestFocus()
        }

        get_code.setOnClickListener {
            if(input_phone.text.toString() != ""){
                // While a countdown is running isCanReSend is 0 and the tap is silently ignored.
                if (isCanReSend == 1) {
                    //发送验证码
                    if (CommonUtils.isNetworkAvailableAdd(this)) {
                        //正常请求
                        showDialog()
                        // Sends the number as typed with the currently selected area code; the
                        // result arrives in the sendCodeCallBack observer.
                        logRegViewModel.sendCode(currentCode,input_phone.text.toString(),6)
                        //关于验证码倒计时
                        get_code.setTextColor(Color.parseColor("#ffa4a4a4"))
                        get_code.setText("60s")
                        // The label is set to "60s" by hand so it shows at once, then the timer
                        // counts down from 61 seconds; isCanReSend is cleared right after so a
                        // second tap cannot send again before onFinish.
                        cdt?.start()
                        //防连点
                        isCanReSend = 0
                    }else{
                        showToastMsg("网络已断开~")
                    }
                }
            }else{
                showToastMsg("请先输入手机号")
            }
        }

        //输入框切换颜色
        input_phone.setOnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                //文字输入框边框变化
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this,2))
                // Both focus states rebuild the divider's params with the same 16 dp side margins;
                // only the height (2 dp focused, 1 dp not) and the color differ.
                lp.leftMargin = ScreenUtil.dpToPx(this,16)
                lp.rightMargin = ScreenUtil.dpToPx(this,16)
                editphone_divider.layoutParams = lp
                editphone_divider.setBackgroundColor(Color.parseColor("#7984F5"))
            }else{
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this,1))
                lp.leftMargin = ScreenUtil.dpToPx(this,16)
                lp.rightMargin = ScreenUtil.dpToPx(this,16)
                editphone_divider.layoutParams = lp
                editphone_divider.setBackgroundColor(Color.parseColor("#ECECEC"))
            }
        }

        //输入框切换颜色
        code_input.setOnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                //文字输入框边框变化
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this,2))
                lp.leftMargin = ScreenUtil.dpToPx(this,16)
                lp.rightMargin = ScreenUtil.dpToPx(this,16)
                editcode_divider.layoutParams = lp
                editcode_divider.setBackgroundColor(Color.parseColor("#7984F5"))
            }else{
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this,1))
                lp.leftMargin = ScreenUtil.dpToPx(this,16)
                lp.rightMargin = ScreenUtil.dpToPx(this,16)
                editcode_divider.layoutParams = lp
                editcode_divider.setBackgroundColor(Color.parseColor("#ECECEC"))
            }
        }

        // Registered after the earlier code watcher, so TextView calls it later on each edit and
        // its check leaves the final button state.
        code_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Applies the phone watcher's rule from the code field's side: number length is read
            // from input_phone and non-emptiness from the new code text p0.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(areaType==0){
                    if(input_phone.text.toString().trim().length==11&&p0.toString().trim().isNotEmpty()){
                        isCanNext = 1
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }else{
                        isCanNext = 0
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }else{
                    if(input_phone.text.toString().trim().length in 7..11&&p0.toString().trim().isNotEmpty()){
                        //可以点击登录
                        isCanNext = 1
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }else{
                        isCanNext = 0
                        sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                if(input_phone.text.toString().trim().isNotEmpty()){
                    phoneinput_clear.visibility = View.VISIBLE
                }else{
                    phoneinput_clear.visibility = View.GONE
                }
            }
        })

        //完成
        sure_change_phone.setOnClickListener {
            // Submits both fields as typed with the current area code; the outcome is handled by
            // the updatePhoneCallBack observer.
            showDialog()
            logRegViewModel.updatePhone(currentCode,input_phone.text.toString(),code_input.text.toString(),"6")
        }

    }

    /**
     * Opens the area code picker; its choice comes back in onActivityResult under DATAKEY.
     */
    private fun showCountryList() {
        SelectPhoneCode.with(this)
            .setTitle("选择地区")
            .setStickHeaderColor("#FFFFFF")
            .setTitleBgColor("#F4F4F6")
            .setTitleTextColor("#333333")
            .select()
    }

    /**
     * 拿到国家号码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is recognized only by data being non-null; a return with no data leaves
        // currentCode and areaType unchanged.
        if(data!=null){
            // The cast expects the extra to be an AreaCodeModel; its tel field becomes the code
            // sent with both requests and shown after a plus sign.
            var currentMode = data.getSerializableExtra(DATAKEY) as AreaCodeModel
            currentCode = currentMode.tel
            phonearea_number.text = "+"+currentCode
            // Only "86" counts as domestic (areaType 0); any other code switches the length rule
            // to 7 to 11 characters.
            if(currentCode=="86"){
                areaType = 0
            }else{
                areaType = 1
            }

            //判断是不是能点击
            if(areaType == 0){
                // Re-checks the number against the new area's length rule; this check looks only
                // at the number, e.g. an 8-character number turns the button on after switching to
                // a non-86 code.
                if(input_phone.text.toString().trim().length == 11){
                    //可以点击登录
                    isCanNext = 1
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }else{
                    isCanNext = 0
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }else{
                if(input_phone.text.toString().trim().length in 7..11){
                    //可以点击登录
                    isCanNext = 1
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }else{
                    isCanNext = 0
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
        }
    }

    /**
     * Cancels the countdown after the base teardown so no pending tick updates get_code once the
     * screen is destroyed, then clears the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        cdt?.cancel()
        cdt = null
    }
    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }
}
