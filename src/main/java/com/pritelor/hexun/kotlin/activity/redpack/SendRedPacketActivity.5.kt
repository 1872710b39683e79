package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetSavePwdUrl
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.SendGroupRedPack
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class SendRedPacketActivity : BaseActivity() {


    private var inputTransPwdDialog: InputTransPwdDialog? = null
    private var loadingPopup: BasePopupView? = null
    private lateinit  var enterAnim: Animation
    private lateinit var exitAnim: Animation

    private var redPacketType = 1


    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }


    override fun initData() {

        getControlConfig()

    }

    fun getControlConfig(){
        RetrofitClient.api().getControlConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ControlConfigObserver())

    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.send_redpacket_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressed() }


        }
    }



    lateinit var inputMoneyTextWatch: TextWatcher

    lateinit var inputNumTextWatch: TextWatcher




    private fun getShanDeWallet(){

        loadingPopup?.show()
        RetrofitClient.api().getWalletInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WalletInfo>() {
                override fun onSuccess(data: WalletInfo) {
                    if (data.code==2000){

                    if(data.data!=null) {
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                .toFloat() <= data.data!!.account
                        ) {
                            postSendGroupRedPacket()
                        } else {
                            loadingPopup?.dismiss()
                            XPopup.Builder(this@SendRedPacketActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendRedPacketActivity, "提示",
                                        "余额不足，请先充值",
                                        "取消", "去充值", "#004CFF",
                                        ShanDeWalletSureCallback(
                                            this@SendRedPacketActivity,
                                            data
                                        )
                                    )
                                )
                                .show()
                        }


                    }else{
                        loadingPopup?.dismiss()
                        showToastMsg(data.message)

                    }

                    }else if (data.code==2003){
                        getSetPwdUrl()

                    }else{
                        loadingPopup?.dismiss()
                        showToastMsg(data.message)

                    }

                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)

                }
            })






    }



    fun getSetPwdUrl(){

        RetrofitClient.api().getSetPwdUrl("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetSavePwdUrl>(){
                override fun onSuccess(data: GetSavePwdUrl) {
                    loadingPopup?.dismiss()

                    when(data.code){

                        2000 -> {

                            startActivity(
                                Intent(this@SendRedPacketActivity,CommonWebActivity::class.java)
                                                            .putExtra("url",data.url)

                            )

                        }


                        else -> Toast.makeText(AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()

                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    Toast.makeText(AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()

                }

            })

    }



    private fun postSendGroupRedPacket(){

        val  message = if(findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString().trim()!="")
            findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        else
            "恭喜发财，大吉大利"


        val  money = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()


        var  moneyRes = if(CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())){

            BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()).multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())).toDouble().toString()
        }else{

            money
        }



        RetrofitClient.api()
            .postSendGroupRedPacket(
                findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim(),
                intent.getStringExtra("groupId"),moneyRes,  message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SendGroupRedPack>() {
                override fun onSuccess(data: SendGroupRedPack) {


                    if (data.code == 2000) {

                        loadingPopup?.dismiss()
                        startActivity(
                            Intent(this@SendRedPacketActivity,CommonWebActivity::class.java)
                                .putExtra("url", data.passwordURL)

                        )

                    } else {
                        loadingPopup?.dismiss()
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }

            })


    }


    fun justifyIsSetPwd(){

        loadingPopup?.show()



        var moneyRes = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()

        if (redPacketType==0){

            moneyRes = if(CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())){
              BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()).multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())).toDouble().toString()
            }else{
                moneyRes
            }
        }


        RetrofitClient.api().checkHasPwd(intent.getStringExtra("groupId")!!.replace("hxg_",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>(){
                override fun onSuccess(data: HttpNoData) {

                    when (data.code) {
                        2000 -> {
                            loadingPopup?.dismiss()
                            inputTransPwdDialog = InputTransPwdDialog(this@SendRedPacketActivity, moneyRes,
                                SubmitPwdCallback(this@SendRedPacketActivity)
                            )
                            XPopup.Builder(this@SendRedPacketActivity)
                                .setPopupCallback(PopupCallback(this@SendRedPacketActivity))
                                .dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .asCustom(inputTransPwdDialog).show()



                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).postDelayed({
                                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
                                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
                            },800)

                        }
                        2001 -> {
                            loadingPopup?.dismiss()

                            XPopup.Builder(this@SendRedPacketActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendRedPacketActivity, "提示",
                                        "你还没有设置交易密码",
                                        "取消", "去设置", "#004CFF",
                                        SetPwdSureCallback(
                                            this@SendRedPacketActivity

                                        )
                                    ))
                                .show()


                        }
                        else -> {
                            loadingPopup?.dismiss()
                            showToastMsg(data.msg)

                        }
                    }

                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)

                }

            })

    }







}
