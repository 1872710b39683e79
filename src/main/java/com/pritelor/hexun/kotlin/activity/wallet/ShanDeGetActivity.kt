/*
 * Runs the withdrawal screen: the user types an amount, picks a bank card and submits a withdrawal
 * request. As the user types, a TextWatcher trims bad input, checks the amount against the
 * "amount" balance extra and the "accountLimit" minimum extra, and computes a fee from the "rate"
 * extra. The watcher writes the fee to preRes and records whether the amount is in range in
 * isInputNumValid. getMineCard loads the card list and sets cardNo. The submit button then needs a
 * non-empty cardNo and an in-range amount before postShanDeGet sends both to the server. EventBus
 * events can close the screen or reload the card list, and every request shows and dismisses the
 * shared loading popup.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetInfo
import com.pritelor.hexun.bean.NewPayBankCardList
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.FinishTiXianPage
import com.pritelor.hexun.event.FinishWalletAboutPage
import com.pritelor.hexun.event.RefreshShanDeGet
import com.pritelor.hexun.event.RefreshShandeWalletInfo
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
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

import kotlinx.android.synthetic.main.activity_shande_get.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Reads four intent extras: "amount" (the balance, default 0), "accountLimit" (the minimum
 * withdrawal, default 10), "rate" (the fee rate, default 0) and "userName", which is passed on to
 * the card binding screens.
 */
class ShanDeGetActivity : BaseWithSupportBarActivity() {
    /**
     * Id of the card the withdrawal goes to. An empty string means no card is chosen, and the
     * submit button refuses to send while it is empty. getMineCard and the card dialog callback
     * both set it.
     */
    private var cardNo = ""
    /**
     * Set to 1 only when the typed amount passes both the balance check and the minimum check. It
     * is reset to 0 on every text change. getMineCard and the card dialog read it to restore the
     * highlighted button after they touch the card views.
     */
    private var isInputNumValid = 0
    /**
     * Fee for the current amount, as last computed by the TextWatcher: the amount times the rate,
     * rounded to two decimals, plus 1.
     */
    private var preRes = 0.0f
    /**
     * Loading popup shared by both requests. All calls on it are null-safe, so a request that
     * starts before initView builds the popup shows no popup.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Tells the base activity which layout to inflate for this screen.
     */
    override fun setRes() {
        res = R.layout.activity_shande_get
    }

    /**
     * Closes this screen when another page posts FinishWalletAboutPage. ThreadMode.MAIN makes
     * finish run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishWalletAboutPage: FinishWalletAboutPage) {
        finish()
    }

    /**
     * Closes this screen when a FinishTiXianPage event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishTiXianPage: FinishTiXianPage) {
        finish()
    }

    /**
     * Reloads the card list when a RefreshShanDeGet event arrives, so the card row reflects the
     * current bindings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshShanDeGet: RefreshShanDeGet) {
        getMineCard()
    }

    /**
     * Registration is guarded because EventBus throws if the same subscriber registers twice.
     * onDestroy removes the registration.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // One loading popup with no animation and no shadow, reused by every network call on this
        // screen.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        //标题
        tv_bar_title.text = "提现"
        // Shows the balance from the "amount" extra, which is 0 when the extra is missing. A Float
        // prints with a decimal part here, so 250 shows as 250.0.
        shande_get_totalnum.text = "可提现金额" + intent.getFloatExtra("amount", 0f) + "元"
        // The branches are tried in order and the first match wins. Each branch that calls setText
        // re-enters this watcher with the shortened text, and that nested call runs the checks
        // again.
        shande_save_amount.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cleared on every edit so a stale 1 from earlier text cannot re-highlight the
                // button. Only the range checks below set it back to 1.
                isInputNumValid = 0
                // A lone "." typed into empty input is replaced with "0.". The nested watcher call
                // then handles "0.".
                if (s.toString() == ".") {
                    //如果第一位是小数点
                    shande_save_amount.setText("0" + ".")
                    // setText on an EditText moves the cursor to the start. Putting it back at the
                    // end lets the user keep typing where they left off.
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                    shande_save_btn!!.text = "确定"
                    shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn)
                    shande_input_del.visibility = View.VISIBLE
                } else if (s.toString().lastIndexOf(".") > 4) {
                    //小数点前最多五位
                    shande_save_amount.setText(
                        shande_save_amount!!.text.toString().substring(
                            0,
                            shande_save_amount!!.text.toString().length - 1
                        )
                    )
                    // This branch runs when the last dot sits at index 5 or later, and it drops
                    // the last character. For example, "12345." becomes "12345", so no dot can
                    // follow five integer digits. Text with no dot gives an index of -1 and never
                    // enters this branch.
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                    shande_save_btn!!.text = "确定"
                    shande_input_del!!.visibility = View.VISIBLE
                    // Each later validation block has the same shape. If the text is a number, it
                    // must be no more than the balance and at least the minimum. Only then is the
                    // button highlighted and the fee shown. Otherwise a warning explains which
                    // bound failed.
                    if (CommonUtils.isDoubleOrFloat(shande_save_amount!!.text.toString()) || CommonUtils.isNumeric(
                            shande_save_amount!!.text.toString()
                        )
                    ) {
                        // Compares against the balance extra. If that extra is missing, the
                        // balance is 0 and every positive amount fails here.
                        if (shande_save_amount!!.text.toString().trim()
                                .toFloat() <= intent.getFloatExtra("amount", 0f)) {
                            // The minimum defaults to 10 when "accountLimit" is absent.
                            if (shande_save_amount!!.text.toString()
                                    .trim().toFloat() >= intent.getFloatExtra(
                                    "accountLimit",
                                    10f
                                )
                            ) {
                                shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                shande_get_warningtip!!.visibility = View.GONE
                                // Locale.US keeps a dot as the decimal separator. A comma-based
                                // locale would produce text that toFloat cannot parse. Example:
                                // amount 100 and rate 0.01 give 1.0, formatted as "1.00", so
                                // preRes is 2.0.
                                preRes = String.format(
                                    Locale.US, "%.2f",
                                    shande_save_amount!!.text.toString()
                                        .toFloat() * intent.getFloatExtra("rate", 0f)
                                ).toFloat() + 1
                                // The net amount is shown only when it is positive. Continuing the
                                // example, 100 - 2.0 shows 98.0 on the button. An amount at or
                                // below the fee shows only the plain label.
                                if (shande_save_amount!!.text.toString()
                                        .toFloat() - preRes > 0
                                ) {
                                    val preResPrice =
                                        String.format((shande_save_amount!!.text.toString()
                                            .toFloat() - preRes).toString())
                                    shande_save_btn!!.text = "确定（实际到账" + preResPrice + "元）"
                                } else {
                                    shande_save_btn!!.text = "确定"
                                }
                                // Shows the rate as a percentage, so a rate of 0.01 is displayed
                                // as 1.0%. The same fee also goes to the separate fee row.
                                shande_get_feetip!!.text =
                                    "手续费：￥" + preRes + "（手续费=提现金额*" + intent.getFloatExtra(
                                        "rate",
                                        0f
                                    ) * 100 + "%+1元）"
                                shande_get_feetip!!.show()
                                shande_tixian_rate!!.text = "提现手续费" + preRes + "元"
                            } else {
                                // The amount is below the minimum. The fee tip is hidden and the
                                // minimum is shown as a whole number through toInt, so 10.5
                                // displays as 10.
                                shande_save_btn!!.text = "确定"
                                shande_get_feetip!!.hide()
                                shande_get_warningtip!!.text =
                                    "可提现金额最低为" + intent.getFloatExtra(
                                        "accountLimit",
                                        10f
                                    ).toInt() + "元"
                                shande_get_warningtip!!.visibility = View.VISIBLE
                            }
                        } else {
                            // The amount is above the balance. The warning is shown, but the fee
                            // tip and button keep whatever state they already had.
                            shande_get_warningtip!!.text = "金额不足"
                            shande_get_warningtip!!.visibility = View.VISIBLE
                        }
                    }
                } else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    //如果有小数点的话，小数点只能有一个
                    shande_save_amount.setText(
                        shande_save_amount!!.text.toString().substring(
                            0,
                            shande_save_amount!!.text.toString().length - 1
                        )
                    )
                    // A second dot is removed by dropping the last character, so "1.2." becomes
                    // "1.2". The shortened text is then validated like the other branches.
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                    shande_save_btn!!.text = "确定"
                    shande_input_del!!.visibility = View.VISIBLE
                    if (CommonUtils.isDoubleOrFloat(shande_save_amount!!.text.toString()) || CommonUtils.isNumeric(
                            shande_save_amount!!.text.toString()
                        )
                    ) {
                        if (shande_save_amount!!.text.toString().trim()
                                .toFloat() <= intent.getFloatExtra("amount", 0f)) {
                            if (shande_save_amount!!.text.toString()
                                    .trim().toFloat() >= intent.getFloatExtra(
                                    "accountLimit",
                                    10f
                                )
                            ) {
                                // Marks the amount as submittable so getMineCard and the card
                                // dialog can restore the highlight after a card change.
                                isInputNumValid = 1
                                shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                shande_get_warningtip!!.visibility = View.GONE
                                preRes = String.format(
                                    Locale.US, "%.2f",
                                    shande_save_amount!!.text.toString()
                                        .toFloat() * intent.getFloatExtra("rate", 0f)
                                ).toFloat() + 1
                                if (shande_save_amount!!.text.toString()
                                        .toFloat() - preRes > 0
                                ) {
                                    val preResPrice =
                                        String.format((shande_save_amount!!.text.toString()
                                            .toFloat() - preRes).toString())
                                    shande_save_btn!!.text = "确定（实际到账" + preResPrice + "元）"
                                } else {
                                    shande_save_btn!!.text = "确定"
                                }
                                shande_get_feetip!!.text =
                                    "手续费：￥" + preRes + "（手续费=提现金额*" + intent.getFloatExtra(
                                        "rate",
                                        0f
                                    ) * 100 + "%+1元）"
                                shande_get_feetip!!.show()
                                shande_tixian_rate!!.text = "提现手续费" + preRes + "元"
                            } else {
                                shande_get_feetip!!.hide()
                                shande_get_warningtip!!.text =
                                    "可提现金额最低为" + intent.getFloatExtra(
                                        "accountLimit",
                                        10f
                                    ).toInt() + "元"
                                shande_get_warningtip!!.visibility = View.VISIBLE
                            }
                        } else {
                            shande_get_warningtip!!.text = "金额不足"
                            shande_get_warningtip!!.visibility = View.VISIBLE
                        }
                    }
                } else if (s.toString().contains(".") && s.toString().lastIndexOf(".") + 4 <= s
                        .toString().length
                ) {
                    //小数点后最多两位
                    shande_save_amount.setText(
                        shande_save_amount!!.text.toString().substring(
                            0,
                            shande_save_amount!!.text.toString().length - 1
                        )
                    )
                    // This branch limits input to two decimals. "1.234" has its last dot at index
                    // 1, and 1 + 4 <= 5, so it is cut back to "1.23".
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                    shande_save_btn!!.text = "确定"
                    shande_input_del!!.visibility = View.VISIBLE
                    if (CommonUtils.isDoubleOrFloat(shande_save_amount!!.text.toString()) || CommonUtils.isNumeric(
                            shande_save_amount!!.text.toString()
                        )
                    ) {
                        if (shande_save_amount!!.text.toString().trim()
                                .toFloat() <= intent.getFloatExtra("amount", 0f)) {
                            if (shande_save_amount!!.text.toString()
                                    .trim().toFloat() >= intent.getFloatExtra(
                                    "accountLimit",
                                    10f
                                )
                            ) {
                                isInputNumValid = 1
                                shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                shande_get_warningtip!!.visibility = View.GONE
                                preRes = String.format(
                                    Locale.US, "%.2f",
                                    shande_save_amount!!.text.toString()
                                        .toFloat() * intent.getFloatExtra("rate", 0f)
                                ).toFloat() + 1
                                if (shande_save_amount!!.text.toString()
                                        .toFloat() - preRes > 0
                                ) {
                                    val preResPrice =
                                        String.format((shande_save_amount!!.text.toString()
                                            .toFloat() - preRes).toString())
                                    shande_save_btn!!.text = "确定（实际到账" + preResPrice + "元）"
                                } else {
                                    shande_save_btn!!.text = "确定"
                                }
                                shande_get_feetip!!.text =
                                    "手续费：￥" + preRes + "（手续费=提现金额*" + intent.getFloatExtra(
                                        "rate",
                                        0f
                                    ) * 100 + "%+1元）"
                                shande_get_feetip!!.show()
                                shande_tixian_rate!!.text = "提现手续费" + preRes + "元"
                            } else {
                                shande_get_feetip!!.hide()
                                shande_get_warningtip!!.text =
                                    "可提现金额最低为" + intent.getFloatExtra(
                                        "accountLimit",
                                        10f
                                    ).toInt() + "元"
                                shande_get_warningtip!!.visibility = View.VISIBLE
                            }
                        } else {
                            shande_get_warningtip!!.text = "金额不足"
                            shande_get_warningtip!!.visibility = View.VISIBLE
                        }
                    }
                } else if (s.toString().isNotEmpty()) {
                    // Ordinary input that needed no trimming. The button is reset to the plain
                    // background before the checks, so it is highlighted only if the amount passes
                    // them.
                    shande_save_btn!!.text = "确定"
                    shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn)
                    shande_input_del!!.visibility = View.VISIBLE
                    if (CommonUtils.isDoubleOrFloat(shande_save_amount!!.text.toString()) || CommonUtils.isNumeric(
                            shande_save_amount!!.text.toString()
                        )
                    ) {
                        if (shande_save_amount!!.text.toString().trim()
                                .toFloat() <= intent.getFloatExtra("amount", 0f)) {
                            if (shande_save_amount!!.text.toString()
                                    .trim().toFloat() >= intent.getFloatExtra(
                                    "accountLimit",
                                    10f
                                )
                            ) {
                                isInputNumValid = 1
                                shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                shande_get_warningtip!!.visibility = View.GONE
                                preRes = String.format(
                                    Locale.US, "%.2f",
                                    shande_save_amount!!.text.toString()
                                        .toFloat() * intent.getFloatExtra("rate", 0f)
                                ).toFloat() + 1
                                if (shande_save_amount!!.text.toString()
                                        .toFloat() - preRes > 0
                                ) {
                                    val preResPrice = String.format(
                                        (shande_save_amount!!.text.toString()
                                            .toFloat() - preRes).toString()
                                    )
                                    shande_save_btn!!.text = "确定（实际到账" + preResPrice + "元）"
                                } else {
                                    shande_save_btn!!.text = "确定"
                                }
                                shande_get_feetip!!.text =
                                    "手续费：￥" + preRes + "（手续费=提现金额*" + intent.getFloatExtra(
                                        "rate",
                                        0f
                                    ) * 100 + "%+1元）"
                                shande_get_feetip!!.show()
                                shande_tixian_rate!!.text = "提现手续费" + preRes + "元"
                            } else {
                                shande_get_feetip!!.hide()
                                shande_get_warningtip!!.text =
                                    "可提现金额最低为" + intent.getFloatExtra(
                                        "accountLimit",
                                        10f
                                    ).toInt() + "元"
                                shande_get_warningtip!!.visibility = View.VISIBLE
                            }
                        } else {
                            shande_get_warningtip!!.text = "金额不足"
                            shande_get_warningtip!!.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // Empty text hides the fee, the warning and the clear icon, and restores the
                    // plain button.
                    shande_get_feetip!!.hide()
                    shande_save_btn!!.text = "确定"
                    shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn)
                    shande_input_del!!.visibility = View.GONE
                    shande_get_warningtip!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            // Runs after every change and blocks a leading zero followed by another digit. "00"
            // collapses to "0".
            override fun afterTextChanged(s: Editable?) {
                if (shande_save_amount!!.text.toString() == "00") {
                    shande_save_amount.setText("0")
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                } else if (shande_save_amount!!.text.toString() == "01" || shande_save_amount!!.text.toString() == "02" || shande_save_amount!!.text.toString() == "03"
                    || shande_save_amount!!.text.toString() == "04" || shande_save_amount!!.text.toString() == "05"
                    || shande_save_amount!!.text.toString() == "06" || shande_save_amount!!.text.toString() == "07"
                    || shande_save_amount!!.text.toString() == "08" || shande_save_amount!!.text.toString() == "09"
                ) {
                    // Removing every "0" turns "05" into "5". This is safe because only the
                    // two-character texts "01" to "09" reach this line.
                    shande_save_amount.setText(
                        shande_save_amount!!.text.toString().replace("0", "")
                    ) //不能输入00,01
                    shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
                }
            }
        })
        // Clearing the text fires the watcher's empty branch. Refocusing keeps the keyboard on the
        // field.
        shande_input_del.setOnClickListener {
            shande_save_amount!!.setText("")
            shande_save_amount!!.requestFocus()
            shande_input_del!!.visibility = View.GONE
        }
        // The submit button repeats the watcher's checks instead of relying on the highlight, so
        // an unhighlighted button still validates and shows a toast.
        shande_save_btn.setOnClickListener {
            if (shande_save_amount!!.text.toString().trim().isNotEmpty()) {
                // "0." is trapped here before the numeric checks and reported as below the
                // minimum.
                if (shande_save_amount.text.toString().trim() == "0.") {
                    showToastMsg("可提现金额最低为" + intent.getFloatExtra("accountLimit", 10f).toInt() + "元")
                    return@setOnClickListener
                }
                // A withdrawal needs a chosen card. cardNo stays empty until getMineCard or the
                // card dialog fills it.
                if (cardNo == "") {
                    showToastMsg("请先选择银行卡")
                    return@setOnClickListener
                }
                if (CommonUtils.isDoubleOrFloat(shande_save_amount!!.text.toString()) || CommonUtils.isNumeric(
                        shande_save_amount!!.text.toString()
                    )
                ) {
                    // An amount below the minimum stops here with a toast.
                    if (shande_save_amount!!.text.toString()
                            .trim().toFloat() < intent.getFloatExtra("accountLimit", 10f)
                    ) {
                        showToastMsg("可提现金额最低为" + intent.getFloatExtra("accountLimit", 10f).toInt() + "元")
                        return@setOnClickListener
                    }
                    // Only an amount within the balance is sent. The keyboard is hidden first so
                    // the result is not covered. A larger amount shows the warning instead.
                    if (shande_save_amount!!.text.toString().toFloat() <= intent.getFloatExtra(
                            "amount",
                            0f
                        )
                    ) {
                        KeyBordUtils.hideSoftInput(this@ShanDeGetActivity, shande_save_amount)
                        postShanDeGet()
                    } else {
                        shande_get_warningtip!!.text = "金额不足"
                        shande_get_warningtip!!.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Fills in the whole balance. Float text such as "250.0" goes through the watcher, which
        // validates it and computes its fee.
        shande_get_all.setOnClickListener {
            shande_save_amount!!.setText(
                java.lang.String.valueOf(
                    intent.getFloatExtra(
                        "amount", 0f
                    )
                )
            )
            shande_save_amount.setSelection(shande_save_amount!!.text.toString().length)
        }
        // The total tip row is shown only when the balance extra is non-zero.
        if (intent.getFloatExtra("amount", 0f) == 0f) {
            shande_get_totaltip!!.visibility = View.GONE
        } else {
            shande_get_totaltip!!.visibility = View.VISIBLE
        }
        // The focus and keyboard request are delayed 500 ms so they run after the layout has
        // settled.
        shande_save_amount.postDelayed({
            //打开软键盘
            shande_save_amount.requestFocus()
            KeyBordUtils.showSoftInput(this@ShanDeGetActivity, shande_save_amount)
        }, 500)
    }

    /**
     * Loads the cards as soon as the screen's data phase starts. The same call runs again on
     * RefreshShanDeGet.
     */
    override fun initData() {
        getMineCard()
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread, where the
     * views are updated. The popup is dismissed on both success and error.
     */
    private fun getMineCard() {
        loadingPopup?.show()
        RetrofitClient.api().mineCard
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<NewPayBankCardList>() {
                override fun onSuccess(result: NewPayBankCardList) {
                    loadingPopup?.dismiss()
                    // Only code 2000 updates the card row. Any other code shows the server message
                    // and leaves the previous card state unchanged.
                    if (result.code == 2000) {
                        // With no cards, cardNo is cleared so submit is blocked. The row changes
                        // to an add-card prompt and the button loses its highlight.
                        if (result.data.isNullOrEmpty()) {
                            cardNo = ""
                            Glide.with(this@ShanDeGetActivity).load(
                                R.mipmap.icon_add_24_gray
                            )
                                .into(bindcard_icon!!)
                            bindcard_title?.text = "新增绑卡"
                            shande_save_btn!!.setBackgroundResource(R.drawable.bg_loginbtn)
                            // Each load replaces the row's click listener. Here it opens the
                            // binding screen, and the other branch below opens the card dialog.
                            shande_paytype.setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@ShanDeGetActivity,
                                        ShanDeBindCardActivity::class.java
                                    ).putExtra(
                                        "userName",
                                        intent.getStringExtra("userName")
                                    )
                                )
                            }
                        } else {
                            // Re-highlights the button when the current amount was already valid,
                            // since having a card is the remaining condition for submitting.
                            if (isInputNumValid == 1) {
                                shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                            // A card id saved in MMKV under "cardNo" takes priority over the first
                            // card in the list. The same stored-first rule applies to the avatar
                            // and the title below.
                            if (!MMKV.defaultMMKV().decodeString("cardNo", "").equals("")) {
                                cardNo = MMKV.defaultMMKV().decodeString("cardNo", "")
                            } else {
                                cardNo = result.data[0].bankId.toString()
                            }
                            if (!MMKV.defaultMMKV().decodeString("cardAvatar", "").equals("")) {
                                Glide.with(this@ShanDeGetActivity).load(
                                    MMKV.defaultMMKV().decodeString(
                                        "cardAvatar",
                                        ""
                                    )
                                )
                                    .into(bindcard_icon!!)
                            } else {
                                Glide.with(this@ShanDeGetActivity).load(result.data[0].avatar)
                                    .into(bindcard_icon!!)
                            }
                            // The title is the card name plus the last four characters of the
                            // stored card number. A 16-character number gives substring(12), which
                            // yields its final four digits.
                            if (!MMKV.defaultMMKV().decodeString("cardName", "").equals("")) {
                                bindcard_title!!.text = MMKV.defaultMMKV().decodeString(
                                    "cardName", ""
                                ) + "(" + MMKV.defaultMMKV()
                                    .decodeString(
                                        "cardNumber",
                                        ""
                                    )
                                    .substring(
                                        MMKV.defaultMMKV()
                                            .decodeString("cardNumber", "").length - 4
                                    ) + ")"
                            } else {
                                bindcard_title!!.text = result.data[0].bankName + "(" + result.data[0].cardNo.substring(
                                    result.data[0].cardNo.length - 4
                                ) + ")"
                            }
                            // Opens the card picker with the full list and the current cardNo, so
                            // the dialog knows the selected card. The callback reports what the
                            // user chose.
                            shande_paytype.setOnClickListener {
                                XPopup.Builder(this@ShanDeGetActivity)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(
                                        ShandeBindCardDialogNew(
                                            this@ShanDeGetActivity,
                                            { cardId, cardAvatar, cardName, cardNumber ->
                                                if (cardId != "") {
                                                    // Choosing a card replaces cardNo, the icon and the
                                                    // title. The title uses cardNumber exactly as the
                                                    // dialog passes it.
                                                    cardNo = cardId
                                                    Glide.with(this@ShanDeGetActivity)
                                                        .load(cardAvatar)
                                                        .into(bindcard_icon!!)
                                                    bindcard_title!!.text =
                                                        cardName + "(" + cardNumber + ")"
                                                    if (isInputNumValid == 1) {
                                                        shande_save_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                                    }
                                                } else {
                                                    // An empty cardId from the dialog opens the binding
                                                    // screen instead of selecting a card.
                                                    startActivity(
                                                        Intent(
                                                            this@ShanDeGetActivity,
                                                            ShanDeBindCardActivity::class.java
                                                        ).putExtra(
                                                            "userName", intent.getStringExtra(
                                                                "userName"
                                                            )
                                                        )
                                                    )
                                                }
                                            },
                                            intent.getStringExtra("userName"),
                                            result.data,
                                            cardNo
                                        )
                                    )
                                    .show()
                            }
                        }
                    } else {
                        // Shows the server message for any code other than 2000.
                        showToastMsg(result.message)
                    }
                }

                // On a network or parse failure, the popup is closed and the error message is
                // shown, with the card row left as it was.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Sends the trimmed amount text and cardNo as they are at the moment of the tap. The popup
     * stays visible until the response arrives.
     */
    private fun postShanDeGet() {
        loadingPopup?.show()
        RetrofitClient.api().postGetMoney(
            shande_save_amount!!.text.toString().trim(), cardNo
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetInfo>() {
                override fun onSuccess(result: GetInfo) {
                    if (result.code == 2000) {
                        loadingPopup?.dismiss()
                        // On code 2000 with no passwordUrl, only the message is shown. When a URL
                        // is returned, it is opened in the web page activity.
                        if (result.passwordUrl.isNullOrEmpty()) {
                            showToastMsg(result.msg)
                        } else {
                            startActivity(
                                Intent(
                                    this@ShanDeGetActivity,
                                    CommonWebActivity::class.java
                                ).putExtra("url", result.passwordUrl)
                            )
                        }
                    } else {
                        loadingPopup?.dismiss()
                        showToastMsg(result.msg)
                    }
                }

                // The popup is closed on failure so the screen stays usable for another try.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    private var inputPwdDialog: BasePopupView? = null
    private var shanDeInputCodeDialog: ShanDeInputCodeDialog? = null
    private fun postShanDeGetSure(orderNo: String, pwd: String) {
        loadingPopup?.show()
        RetrofitClient.api().postGetMoneySure(orderNo, 2, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetInfo>() {
                override fun onSuccess(result: GetInfo) {
                    if (result.code == 2000) {
                        inputPwdDialog?.dismiss()
                        EventBus.getDefault().post(
                            RefreshShandeWalletInfo()
                        )
                        finish()
                        startActivity(
                            Intent(
                                this@ShanDeGetActivity,
                                TixianResultActivity::class.java
                            )
                                .putExtra(
                                    "amount",
                                    shande_save_amount!!.text.toString().trim())
                                .putExtra(
                                    "type",
                                    bindcard_title.text
                                )
                        )
                    } else {
                        loadingPopup?.dismiss()
                        shanDeInputCodeDialog?.clearPwd()
                        showToastMsg(result.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    shanDeInputCodeDialog?.clearPwd()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Unregisters from EventBus so that later events do not reach this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
