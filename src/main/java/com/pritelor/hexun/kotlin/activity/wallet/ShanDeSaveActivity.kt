/*
 * Runs a wallet top-up screen: the user types an amount, picks or binds a bank card, and the
 * confirm button opens a web page for the payment. The amount field's TextWatcher keeps the text
 * in a money format and records in isInputNumValid whether it holds a usable amount. getMineCard
 * fills cardNo and the card row from the server list or from card choices kept in MMKV. The button
 * is highlighted when both a valid amount and a card are present, and the click repeats those
 * checks before calling getSaveUrl. All requests share one loading popup, and EventBus events from
 * other screens close this page or reload the card list.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.Glide
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.FeedBackBottomTxt
import com.pritelor.hexun.bean.NewPayBankCardList
import com.pritelor.hexun.bean.SaveInfo
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.FinishWalletAboutPage
import com.pritelor.hexun.event.RefreshShanDeGet
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.ui.dialog.ShanDeInputCodeDialog
import com.pritelor.hexun.ui.dialog.ShandeBindCardDialogNew
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shande_save.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanDeSaveActivity: BaseWithSupportBarActivity() {

    /**
     * One loading popup shared by all requests on this screen; each request shows it and each of
     * its result callbacks dismisses it.
     */
    private var loadingPopup: BasePopupView? = null
    private var shanDeInputCodeDialog:ShanDeInputCodeDialog?=null
    private var inputPwdDialog: BasePopupView? = null
    /**
     * Bank id of the selected card; an empty string means no card is chosen, which blocks the
     * top-up click and keeps the button grey.
     */
    private var cardNo:String = ""
    /**
     * 1 when the amount text is a non-zero number, else 0; reset on every text change and read by
     * the card-loading and card-picking code to decide whether to highlight the button.
     */
    private var isInputNumValid = 0
    private var preRes:Float = 0f

    override fun setRes() {
        res =R.layout.activity_shande_save
    }

    /**
     * Sent by other wallet pages to close this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishWalletAboutPage: FinishWalletAboutPage){
        finish()
    }

    /**
     * Reloads the card list so cardNo and the card row pick up changes, for example a card bound
     * on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshShanDeGet:RefreshShanDeGet){
        getMineCard()
    }

    override fun initView() {
        // The guard avoids a second registration, which EventBus rejects with an exception, if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")
        tv_bar_title.text = "充值"
        // Each setText inside this watcher fires onTextChanged again with the corrected text, so a
        // trimmed value is re-checked by the branches below before the button state settles.
        shande_save_amount.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cleared first so that only the final valid branch can set it back to 1.
                isInputNumValid = 0
                // A lone dot becomes "0."; the re-entry with "0." lands in the "0." branch below
                // and keeps the button grey.
                if (s.toString() == "."){
                    shande_save_amount.setText("0.")
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                    shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().lastIndexOf(".") > 4){
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0,shande_save_amount.text.toString().length-1))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")){
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0,shande_save_amount.text.toString().length-1))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().contains(".") && s.toString().lastIndexOf(".")+4 <= s.toString().length ){
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0,shande_save_amount.text.toString().length-1))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().isNotEmpty()){
                    if (shande_save_amount.text.toString() == "0.") {
                        shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                        shande_input_del.visibility = View.VISIBLE
                    }else if(!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(shande_save_amount.text.toString())){
                        shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                        shande_input_del.visibility = View.VISIBLE
                    }else if (shande_save_amount.text.toString().trim().toDouble() == 0.00) {
                        shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                        shande_input_del.visibility = View.VISIBLE
                    }else {
                        isInputNumValid = 1
                        // The button is highlighted only when a card is also chosen; the delete
                        // icon shows either way.
                        if (cardNo != "" ){
                            shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            shande_input_del.visibility = View.VISIBLE
                        }else {
                            shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                            shande_input_del.visibility = View.VISIBLE
                        }
                    }
                }else{
                    shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    shande_input_del.visibility = View.GONE
                }
            }
            // Strips a leading zero from two-character text: "00" becomes "0", and "01" to "09"
            // become the single digit, since replace removes every 0 in the text.
            override fun afterTextChanged(s: Editable?) {
                if (shande_save_amount.text.toString() == "00") {
                    shande_save_amount.setText("0")
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "01") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "02") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "03") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "04") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "05") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "06") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "07") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "08") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                } else if (shande_save_amount.text.toString() == "09") {
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                    shande_save_amount.setSelection(shande_save_amount.text.toString().length)
                }
            }
        })


        // Clearing the text also runs onTextChanged with empty input, which greys the button.
        shande_input_del.setOnClickListener {
            shande_save_amount.setText("")
            shande_save_amount.requestFocus()
            shande_input_del.visibility = View.GONE
        }

        // Repeats the watcher's checks at click time, since the highlighted background does not
        // disable the button: empty text does nothing, "0." or a zero value asks for at least
        // 0.01, and a missing card asks for one.
        shande_save_btn.setOnClickListener {
            val length = shande_save_amount.text.toString().length
            if (length > 0){
                if (shande_save_amount.text.toString().trim() == "0.") {
                    showToastMsg("充值金额不能低于0.01")
                    return@setOnClickListener
                }else if (!CommonUtils.isDoubleOrFloat(
                        shande_save_amount.text.toString()) && !CommonUtils.isNumeric(
                        shande_save_amount.text.toString())){
                }else if (shande_save_amount.text.toString().trim().toDouble() == 0.00){
                    showToastMsg("充值金额不能低于0.01")
                    return@setOnClickListener
                } else if (cardNo == ""){
                    showToastMsg("请先选择银行卡")
                    return@setOnClickListener
                }else {
                    getSaveUrl()
                }
            }
        }
        // Gives the field focus and raises the soft keyboard 800 ms after initView.
        shande_save_amount.postDelayed(Runnable {
            shande_save_amount.requestFocus()
            KeyBordUtils.showSoftInput(this,shande_save_amount)
        }, 800)

    }

    /**
     * Loads the bound cards as soon as the screen starts, so cardNo is known before the first
     * click.
     */
    override fun initData() {
        getMineCard()
    }

    /**
     * Asks the server for the top-up page address and opens it in CommonWebActivity; a non-2000
     * code or an error shows a toast instead.
     */
    private fun getSaveUrl(){
        loadingPopup?.show()
        RetrofitClient.api().getSaveUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseObserver<FeedBackBottomTxt>(){
                override fun onSuccess(data: FeedBackBottomTxt) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    // The amount is read from the field when the response arrives; e.g. user id 42
                    // and amount 10.5 give "<sdAddPageUrl>?userId=42&account=10.5", and user_id is
                    // 0 if none is stored.
                    if (data.code == 2000){
                        startActivity(Intent(this@ShanDeSaveActivity, CommonWebActivity::class.java)
                            .putExtra("url",
                            data.data.sdAddPageUrl +
                                    "?userId=" + MMKV.defaultMMKV().decodeInt("user_id", 0) +
                                    "&account=" + shande_save_amount.text
                        ))
                    }else{
                        showToastMsg(data.msg)
                    }
                }
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Fetches the user's bound cards and sets cardNo, the card icon, the card title and the click
     * action of the card row from them.
     */
    private fun getMineCard(){
        loadingPopup?.show()
        RetrofitClient.api().getMineCard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseObserver<NewPayBankCardList>(){
                override fun onSuccess(data: NewPayBankCardList) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    if (data.code == 2000){
                        // With no cards, the row becomes an add-card entry whose click opens
                        // ShanDeBindCardActivity, passing on the userName this activity was
                        // started with.
                        if (data.data.isNullOrEmpty()){
                            cardNo = ""
                            Glide.with(this@ShanDeSaveActivity).load(R.mipmap.icon_add_24_gray).into(bindcard_icon)
                            bindcard_title.text = "新增绑卡"
                            shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                            shande_paytype.setOnClickListener{
                                startActivity(Intent(this@ShanDeSaveActivity, ShanDeBindCardActivity::class.java).putExtra("userName",intent.getStringExtra("userName")))
                            }
                        }else{
                            // In this branch the button is only turned on, never set grey.
                            if (isInputNumValid == 1){
                                shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                            // A card saved in MMKV under "cardNo" wins over the first card of the
                            // list; the avatar and name below follow the same rule, each on its
                            // own key.
                            if (MMKV.defaultMMKV().decodeString("cardNo", "") != ""){
                                cardNo = MMKV.defaultMMKV().decodeString("cardNo", "")
                            }else{
                                cardNo = data.data[0].bankId.toString()
                            }
                            if (MMKV.defaultMMKV().decodeString("cardAvatar", "") != ""){
                                Glide.with(this@ShanDeSaveActivity).load(MMKV.defaultMMKV().decodeString("cardAvatar", "")).into(bindcard_icon)
                            }else{
                                Glide.with(this@ShanDeSaveActivity).load(data.data[0].avatar).into(bindcard_icon)
                            }

                            // The title shows the bank name and the last four characters of the
                            // number; e.g. "12345678" is shown as "(5678)".
                            if (MMKV.defaultMMKV().decodeString("cardName", "") != ""){
                                bindcard_title.text =MMKV.defaultMMKV().decodeString("cardName", "") +"("+
                                            MMKV.defaultMMKV().decodeString("cardNumber", "").substring(
                                                    MMKV.defaultMMKV().decodeString("cardNumber", "").length -4) +")"
                            }else{
                                bindcard_title.text = data.data[0].bankName +"("+
                                        data.data[0].cardNo.substring(
                                        data.data[0].cardNo.length -4) +")"
                            }


                            // Each call of getMineCard replaces this listener, so the dialog gets
                            // the latest list and the current cardNo.
                            shande_paytype.setOnClickListener{

                                XPopup.Builder(this@ShanDeSaveActivity)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(
                                        ShandeBindCardDialogNew(this@ShanDeSaveActivity
                                           , { bankId, icon, bankName, cardNo ->
                                                if (bankId != ""){
                                                    // The lambda's cardNo parameter shadows the field,
                                                    // so the field is reached through
                                                    // this@ShanDeSaveActivity; the parameter goes into
                                                    // the title as given.
                                                    this@ShanDeSaveActivity.cardNo = bankId
                                                    Glide.with(this@ShanDeSaveActivity).load(icon).into(bindcard_icon)
                                                    bindcard_title.text = bankName + "(" + cardNo + ")"
                                                    if (isInputNumValid == 1){
                                                        shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                                    }
                                                }else{
                                                    // An empty bankId from the dialog means the user
                                                    // chose to bind a new card.
                                                    startActivity(Intent(this@ShanDeSaveActivity, ShanDeBindCardActivity::class.java).putExtra("userName",intent.getStringExtra("userName")))
                                                }
                                            }, intent.getStringExtra("userName"),data.data,cardNo
                                          )
                                    )
                                    .show()
                            }
                        }
                    }else{
                        showToastMsg(data.message)
                    }
                }
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }



    /*提交支付信息*/
    private fun postShanDeSave(){

        // Fetches signed payment fields for the amount; on code 2000 the popup stays up and
        // postShanDeSaveRes dismisses it after the second request, otherwise it is dismissed here.
        loadingPopup?.show()
        RetrofitClient.api().getSaveInfo(shande_save_amount.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseObserver<SaveInfo>(){
                override fun onSuccess(data: SaveInfo) {
                    if (data.code == 2000){
                        postShanDeSaveRes(data)
                    }else{
                        loadingPopup?.let {
                            loadingPopup!!.dismiss()
                        }
                        showToastMsg(data.msg)
                    }
                }
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Posts the SaveInfo fields to data.postUrl; on success the response body is not read, and the
     * popup is dismissed.
     */
    private fun postShanDeSaveRes(data: SaveInfo) {
        RetrofitClient.api().postSaveInfoRes(
            data.postUrl, data.mid, data.sign, data.signType,
            data.encryptKey, data.customerOrderNo, data.encryptType, data.data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseObserver<ResponseBody>(){
                override fun onSuccess(data: ResponseBody) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                }
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.let {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Unregisters so EventBus keeps no reference to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
