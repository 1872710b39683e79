/*
 * Screen for sending an amount to another user in a group: the amount is typed on a custom number
 * pad, an optional note can be added, and the transfer is posted to the server. The send button
 * validates the amount and calls justifyIsSetPwd, which either opens a password dialog holding the
 * amount or asks the user to set a password; sendChargeNew then posts the transfer and, on
 * success, broadcasts finish events, sets result 10112 and closes. A second chain checks the
 * wallet account (justifyWalletIsReg, getShanDeWallet, postSendTrans, postShanDeTransSure). The
 * target, group and source come from intent extras, and one shared loadingPopup is shown and
 * dismissed around every request. A banner ad from one of two SDKs may fill adv_container,
 * depending on stored flags.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback
import com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetInfo
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.BackSendGroupRedPacket
import com.pritelor.hexun.event.FinishChargeBackPage
import com.pritelor.hexun.event.FinishSameGroupPage
import com.pritelor.hexun.event.FinishWalletAboutPage
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.kotlin.activity.redpack.PopupCallback
import com.pritelor.hexun.kotlin.activity.redpack.SetPwdSureCallback
import com.pritelor.hexun.kotlin.activity.redpack.ShanDeWalletSureCallback
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.ui.dialog.SendTransDialog
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil.convertToFloat
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil.getScreenWidth
import com.pribefen.android.utils.ScreenUtil.px2dip
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_send_charge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Inherits its layout handling from BaseWithSupportBarActivity; setRes supplies the layout, and
 * all view setup happens in initView.
 */
class SendTeaActivity : BaseWithSupportBarActivity() {

    /**
     * Note text attached to the transfer. It prefills the note dialog and is sent as the remark by
     * sendChargeNew and postSendTrans; it stays empty when the user adds no note. It is public and
     * mutable, and this file only reads it.
     */
    var addMark = ""
    private var sendTransDialog: SendTransDialog? = null
    private var sendTranspopup: BasePopupView? = null
    /**
     * Created on each successful password check in justifyIsSetPwd. sendChargeNew dismisses it on
     * success and clears its entered password on failure, so the user can retry.
     */
    private var inputTransPwdDialog: InputTransPwdDialog? = null
    var lastSendStamp: Long = 0


    /**
     * Bottom slide-in and slide-out animations for the number pad. initView calls initAnim before
     * any listener can use them.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    private var gridView: GridView? = null
    /**
     * Key labels of the pad, indexed by grid position. onItemClickListener appends the "name"
     * entry of the pressed position.
     */
    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Shared by every request in this class. It is built to dismiss on outside touch or back
     * press, so a request can still finish after the user has hidden it.
     */
    private var loadingPopup: BasePopupView? = null

    //设置充值上限 -1为不设置
    private val chargeMaxMoney = -1
    /**
     * Gives the base class the layout resource through its inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_send_charge
    }

    /**
     * Runs on the main thread whenever any component posts FinishWalletAboutPage, and closes this
     * screen. Delivery only happens between register in initView and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishWalletAboutPage: FinishWalletAboutPage) {
        finish()
    }

    /**
     * Closes this screen when a BackSendGroupRedPacket event is posted. It follows the same
     * registration lifetime as the handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackSendGroupRedPacket(backSendGroupRedPacket: BackSendGroupRedPacket) {
        finish()
    }


    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initView calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "发茶"
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false) // 去掉半透明背景
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")

        // Shows the target's avatar from the targetAvatar extra, center-cropped with 16 px rounded
        // corners and cached on disk.
        Glide.with(this@SendTeaActivity)
            .load(intent.getStringExtra("targetAvatar"))
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(16)
                )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(send_charge_avatar)

        // The targetName extra is shown as-is; a missing extra yields null text.
        send_charge_name.text = intent.getStringExtra("targetName")
        initAnim()
        // The system keyboard is kept away from the amount field so that only the custom pad
        // enters digits. On API 10 and below the input type is cleared. On newer levels soft input
        // is kept hidden, and setShowSoftInputOnFocus(false) is called by reflection so the field
        // keeps focus and a cursor without opening the keyboard. A reflection failure is only
        // printed.
        if (Build.VERSION.SDK_INT <= 10) {
            send_charge_inputnum.inputType = InputType.TYPE_NULL
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus =
                    cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(send_charge_inputnum, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The pad's back area hides the pad with the exit animation and reveals the user_deal
        // link. It acts only when the pad is visible, so the animation never replays on a hidden
        // pad.
        send_redpacket_keybord.getLayoutBack().setOnClickListener {
            if (send_redpacket_keybord.visibility == View.VISIBLE) {
                send_redpacket_keybord.startAnimation(exitAnim)
                send_redpacket_keybord.visibility = View.GONE
                user_deal.visibility = View.VISIBLE
            }
        }

        // The grid and its label list come from the same keyboard view, so each clicked position
        // indexes the matching label in valueList.
        gridView = send_redpacket_keybord.gridView
        gridView?.onItemClickListener = onItemClickListener
        valueList = send_redpacket_keybord.valueList

        // Tapping the field brings back a hidden pad. The GONE check prevents restarting the enter
        // animation while it is already shown.
        send_charge_inputnum.setOnClickListener {
            if (send_redpacket_keybord.visibility == View.GONE) {
                send_redpacket_keybord.startAnimation(enterAnim)
                send_redpacket_keybord.visibility = View.VISIBLE
                user_deal.visibility = View.GONE
            }
        }

        send_charge_inputnum.addTextChangedListener(inputMoneyTextWatch)

        //设置输入焦点改变事件
        send_charge_inputnum.setOnFocusChangeListener { view, b ->
            if (b) {
                // Unlike the click listener, gaining focus always replays the enter animation,
                // even when the pad is already visible.
                send_redpacket_keybord.isFocusable = true
                send_redpacket_keybord.isFocusableInTouchMode = true
                send_redpacket_keybord.startAnimation(enterAnim)
                send_redpacket_keybord.visibility = View.VISIBLE
                user_deal.visibility = View.GONE
            }
        }

        send_charge_addmark.setOnClickListener {
            // Opens the note editor with the current addMark prefilled. The dialog receives an
            // AddMarkCallback bound to this activity.
            XPopup.Builder(this@SendTeaActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(
                    EditNameDialog(
                        this@SendTeaActivity,
                        "转分说明",
                        "收取方可见,最多10个字",
                        addMark,
                        "",
                        "取消",
                        "确认",
                        1,
                        10,
                        false,
                        false,
                        AddMarkCallback(this)
                    )
                )
                .show()
        }

        // The send button validates the amount again instead of relying on the watcher. The text
        // is parsed with convertToFloat, falling back to 0, and anything below 0.01 only dims the
        // button and sends nothing. For example, "" and "0.005" both parse below 0.01 and are
        // rejected, while "0.01" passes.
        send_charge_btn.setOnClickListener {
            if (convertToFloat(send_charge_inputnum.text.toString(), 0f) < 0.01f) {
                send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            } else {
                // This branch runs only when chargeMaxMoney is not -1. With a limit of 100, an
                // amount of "150" shows the over-limit warning and dims the button, while "80"
                // hides the pad and proceeds to the password check.
                if (chargeMaxMoney != -1) {
                    if (convertToFloat(
                            send_charge_inputnum.text.toString(),
                            0f
                        ) > chargeMaxMoney
                    ) {
                        send_charge_warningtip.text = "转分金额不能大于" + chargeMaxMoney + "分"
                        send_charge_warningtip.visibility = View.VISIBLE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    } else {
                        send_charge_warningtip.visibility = View.GONE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        // Hides the soft keyboard and the pad and shows user_deal again before any
                        // dialog opens.
                        KeyBordUtils.hideSoftInput(
                            this@SendTeaActivity,
                            send_charge_inputnum
                        )
                        send_redpacket_keybord.visibility = View.GONE
                        user_deal.visibility = View.VISIBLE

                        //转分
                        justifyIsSetPwd()
                    }
                } else {
                    send_charge_warningtip.visibility = View.GONE
                    send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    KeyBordUtils.hideSoftInput(
                        this@SendTeaActivity,
                        send_charge_inputnum
                    )
                    send_redpacket_keybord.visibility = View.GONE
                    user_deal.visibility = View.VISIBLE
                    // Only this branch guards against rapid repeat taps with
                    // ClickUtil.singleClick. The limited branch above calls justifyIsSetPwd
                    // directly.
                    if (ClickUtil.singleClick(it)){
                        justifyIsSetPwd()
                    }

                }
            }
        }

        // Runs once, 800 ms after initView. requestFocus also fires the focus listener, which
        // shows the pad with its enter animation; the lines after it then set the same state
        // directly.
        send_charge_inputnum.postDelayed({
            send_charge_inputnum.requestFocus()

            send_redpacket_keybord.isFocusable = true
            send_redpacket_keybord.isFocusableInTouchMode = true
            send_redpacket_keybord.visibility = View.VISIBLE
            user_deal.visibility = View.GONE
        }, 800)

        //广告
        if (MMKV.defaultMMKV()
                .decodeInt("sendpacket_advshow", 1) == 1 && AppContext.getInstance().getInitAdv() == 1 && MMKV.defaultMMKV()
                .decodeInt("user_vipstate", 0) == 0 && MMKV.defaultMMKV()
                .decodeString("private_code", "") == ""
        ) {
            // This block is reached only when the stored sendpacket_advshow flag is 1 (default 1),
            // the app-level adv switch is 1, user_vipstate is 0 (default) and no private_code is
            // stored. Ad type 0, the default, loads the TT express banner; any other value loads
            // the YF banner.
            if (getLocInt("sendpacket_advtype", 0) == 0) {
                loadBannerAd()
            } else {
                startBanner()
            }
        }

        // Opens a fixed web page in CommonWebActivity, passed through the "url" extra.
        user_deal.setOnClickListener {
            startActivity(Intent(this@SendTeaActivity, CommonWebActivity::class.java).putExtra("url","https://docs.example/web/disclaimer.html"))

        }
    }

    /**
     * Must run before the pad listeners fire, because the animations are nullable fields passed
     * straight to startAnimation.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this@SendTeaActivity, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this@SendTeaActivity, R.anim.push_bottom_out)
    }

    /**
     * Left empty; all setup and data come from intent extras read in initView and the request
     * methods.
     */
    override fun initData() {
    }

    //验证是否设置交易密码
    fun justifyIsSetPwd() {
        // Asks the server whether a transaction password exists for the groupId extra. The request
        // runs on the io scheduler, and results are delivered on the main thread. Code 2000 opens
        // the password dialog, 2001 prompts the user to set a password, and any other code shows
        // the server message. onActivityResult calls this method again for request 1002.
        loadingPopup?.show()
        RetrofitClient.api().checkHasPwd(intent.getStringExtra("groupId"))
        .subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<HttpNoData>() {
				override fun onSuccess(data: HttpNoData) {
					when (data.code) {
						2000 -> {
							loadingPopup?.dismiss()
							val inputStr = send_charge_inputnum.text.toString()
							// The amount text is captured now and handed to the dialog, so edits
							// made after the dialog opens are not reflected in it.
							inputTransPwdDialog = InputTransPwdDialog(
								this@SendTeaActivity,
								inputStr,
								SubmitPwdCallback(this@SendTeaActivity)
							)
							// PopupCallback, bound to this activity, receives the dialog's
							// lifecycle events.
							XPopup.Builder(this@SendTeaActivity)
                                .setPopupCallback(
                                    PopupCallback(this@SendTeaActivity)
                                )
								.dismissOnTouchOutside(true)
								.dismissOnBackPressed(true)
								.asCustom(inputTransPwdDialog)
								.show()
							// Hides the pad 800 ms after the dialog opens, without the exit
							// animation.
							send_redpacket_keybord.postDelayed({
								send_redpacket_keybord.visibility = View.GONE
							}, 800)
						}
						2001 -> {
							loadingPopup?.dismiss()
							XPopup.Builder(this@SendTeaActivity)
								.hasShadowBg(true)
								.dismissOnBackPressed(true)
								.dismissOnTouchOutside(true)
								.asCustom(
									CommonSecondSureDialog(
										this@SendTeaActivity,
										"提示",
										"你还没有设置交易密码",
										"取消",
										"去设置",
										"#004CFF",
										SetPwdSureCallback(this@SendTeaActivity)
									)
								)
								.show()
						}
						else -> {
							loadingPopup?.dismiss()
							showToastMsg(data.msg)
						}
					}
				}

				// Network or parse failures only dismiss the loader and show the message; no
				// dialog opens.
				override fun onError(errorCode: Int, errorMessage: String) {
					loadingPopup?.dismiss()
					showToastMsg(errorMessage)
				}
			})
    }

    /**
     * Posts the transfer with the groupId and targetId extras, the current field text, addMark,
     * the given password and fromType (default 2). The amount is read from the field at call time,
     * not from the dialog. Code 2000 closes the dialogs, notifies other pages, and finishes. Any
     * other code keeps the password dialog open and clears its input for another attempt.
     */
    fun sendChargeNew(pwd: String) {
        loadingPopup?.show()
        RetrofitClient.api().sendChargeNew(intent.getStringExtra("groupId"), intent.getStringExtra("targetId"), send_charge_inputnum.text.toString(), addMark, pwd,intent.getIntExtra("fromType",2))
        .subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<HttpNoData>() {
				override fun onSuccess(data: HttpNoData) {
					if (data.code == 2000) {
						loadingPopup?.dismiss()
						inputTransPwdDialog?.dismiss()
						// Both events are posted before finish(), so subscribed pages close along
						// with this one.
						EventBus.getDefault().post(FinishChargeBackPage())
                        EventBus.getDefault().post(FinishSameGroupPage())
						showToastMsg("转分成功")
                        // The caller receives result code 10112 with no data intent.
                        setResult(10112)
						finish()
					} else {
						loadingPopup?.dismiss()
						inputTransPwdDialog?.clearPwd()
						showToastMsg(data.msg)
					}
				}

				override fun onError(errorCode: Int, errorMessage: String) {
					loadingPopup?.dismiss()
					showToastMsg(errorMessage)
				}
			})
    }

    //转分操作判断用户钱包账户是否存在
    fun justifyWalletIsReg() {
        // Routes the user according to wallet status. Code 2000 goes on to the balance check, 2001
        // offers registration through GoRegisterCallback, 2002 opens identity upload, and 2004
        // fetches a signing page. Any other code shows the server message.
        loadingPopup?.show()
        RetrofitClient.api().justifyWalletIsReg().subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<HttpNoData>() {
				override fun onSuccess(data: HttpNoData) {
					when (data.code) {
						// The loader is left showing here; getShanDeWallet and postSendTrans
						// dismiss it when they finish. The 2004 path leaves it to getSignUrl.
						2000 ->                             //存在
							getShanDeWallet()
						2001 -> {
							//不存在  跳转注册
							loadingPopup?.dismiss()
							XPopup.Builder(this@SendTeaActivity)
								.hasShadowBg(true)
								.dismissOnBackPressed(true)
								.dismissOnTouchOutside(true)
								.asCustom(
									CommonSecondSureDialog(
										this@SendTeaActivity,
										"提示",
										"你还没有注册钱包，请先开通钱包账户",
										"取消",
										"去开通",
										"#004CFF",
										GoRegisterCallback(this@SendTeaActivity)
									)
								)
								.show()
						}
						2002 -> {
							//身份信息填写页面
							loadingPopup?.dismiss()
							startActivity(
								Intent(
									this@SendTeaActivity,
									UploadIdCardActivity::class.java
								)
							)
						}
						2004 ->                           //签约页面
							getSignUrl()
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

    /**
     * On code 2000, the returned data string is opened as the url in CommonWebActivity. Every
     * outcome dismisses the loader that justifyWalletIsReg left showing.
     */
    fun getSignUrl() {
        RetrofitClient.api().getSingUrl("").subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<HttpWithData<String>>() {
				override fun onSuccess(data: HttpWithData<String>) {
					loadingPopup?.dismiss()
					if (data.code == 2000) {
						startActivity(
							Intent(
								this@SendTeaActivity,
								CommonWebActivity::class.java
							).putExtra("url", data.data)
						)
					} else {
						showToastMsg(data.msg)
					}
				}

				override fun onError(errorCode: Int, errorMessage: String) {
					loadingPopup?.dismiss()
					showToastMsg(errorMessage)
				}
			})
    }

    /**
     * Compares the typed amount with data.data.account. If the amount fits, the transfer is posted
     * with that balance. For example, amount "5" against account 3.5 shows the
     * insufficient-balance prompt, whose ShanDeWalletSureCallback receives the whole WalletInfo. A
     * missing data object or a non-2000 code shows data.message.
     */
    private fun getShanDeWallet() {
        RetrofitClient.api().getWalletInfo().subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<WalletInfo>() {
				override fun onSuccess(data: WalletInfo) {
					if (data.code == 2000) {
						if (data.data != null) {
							// The text is converted with String.toFloat here rather than
							// convertToFloat, and is compared with the account value as a float.
							if (send_charge_inputnum.text.toString()
									.toFloat() <= data.data.account
							) {
								postSendTrans(data.data.account)
							} else {
								loadingPopup?.dismiss()
								XPopup.Builder(this@SendTeaActivity)
									.hasShadowBg(true)
									.dismissOnBackPressed(true)
									.dismissOnTouchOutside(true)
									.asCustom(
										CommonSecondSureDialog(
											this@SendTeaActivity,
											"提示",
											"余额不足，请先充值",
											"取消",
											"去充值",
											"#004CFF",
											ShanDeWalletSureCallback(this@SendTeaActivity, data)
										)
									)
									.show()
							}
						} else {
							loadingPopup?.dismiss()
							showToastMsg(data.message)
						}
					} else {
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

    /**
     * Posts the amount text, targetId, groupId and addMark. A 2000 reply that carries a
     * passwordUrl opens that URL in CommonWebActivity. Any other reply, including 2000 without a
     * URL, only shows msg.
     */
    private fun postSendTrans(mineMoney: Float) {
        RetrofitClient.api().postSendTrans(
            send_charge_inputnum.text.toString(),
            intent.getStringExtra("targetId"),
			intent.getStringExtra("groupId"),
			addMark
		).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<GetInfo>() {
				override fun onSuccess(data: GetInfo) {
					loadingPopup?.dismiss()
					// code is nullable on GetInfo, so the null check comes before the comparison.
					if (data.code != null && data.code == 2000) {
						if (!data.passwordUrl.isNullOrEmpty()) {
							startActivity(
								Intent(
									this@SendTeaActivity,
									CommonWebActivity::class.java
								).putExtra("url", data.passwordUrl)
							)
						} else {
							showToastMsg(data.msg)
						}
					} else {
						showToastMsg(data.msg)
					}
				}

				override fun onError(errorCode: Int, errorMessage: String) {
					loadingPopup?.dismiss()
					showToastMsg(errorMessage)
				}
			})
    }

    /**
     * Confirms an order with the order id, the constant 1 and the SMS code. On success it closes
     * sendTranspopup, posts only FinishChargeBackPage, sets result 10112 and finishes. On any
     * failure, sendTransDialog has its input cleared so the code can be entered again.
     */
    private fun postShanDeTransSure(orderId: String, smsCode: String) {
        loadingPopup?.show()
        RetrofitClient.api().postGetMoneySure(orderId, 1, smsCode).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : BaseObserver<GetInfo>() {
				override fun onSuccess(data: GetInfo) {
					if (data.code != null && data.code == 2000) {
						sendTranspopup?.dismiss()
						EventBus.getDefault().post(FinishChargeBackPage())
						showToastMsg("转分成功")
                        setResult(10112)
						finish()
					} else {
						loadingPopup?.dismiss()
						sendTransDialog?.clearPwd()
						showToastMsg(data.msg)
					}
				}

				override fun onError(errorCode: Int, errorMessage: String) {
					loadingPopup?.dismiss()
					sendTransDialog?.clearPwd()
					showToastMsg(errorMessage)
				}
			})
    }


    /**
     * Pad key handler. Positions 0–8 and 10 append their label to the trimmed text. Position 9
     * counts as the decimal key: its label is appended only while the text has no ".". Position 11
     * deletes the last character, and higher positions do nothing. For example, with "3.5",
     * pressing position 9 leaves it unchanged, and pressing 11 gives "3.".
     */
    private val onItemClickListener = AdapterView.OnItemClickListener { view, view1, i, l ->
        var str = ""
        if (i < 11 && i != 9) { // 点击0~9按钮
            str = send_charge_inputnum.getText().toString().trim { it <= ' ' }
            str += valueList!![i]["name"]
            // Each setText fires inputMoneyTextWatch, and setSelection then moves the cursor back
            // to the end.
            send_charge_inputnum.setText(str)
            val ea: Editable = send_charge_inputnum.getText()
            send_charge_inputnum.setSelection(ea.length)
        }
        if (i == 9) {
            str = send_charge_inputnum.getText().toString().trim { it <= ' ' }
            if (!str.contains(".")) {
                str += valueList!![i]["name"]
                send_charge_inputnum.setText(str)
                val ea: Editable = send_charge_inputnum.getText()
                send_charge_inputnum.setSelection(ea.length)
            }
        }
        if (i == 11) {
            str = send_charge_inputnum.getText().toString().trim { it <= ' ' }
            if (str.length > 0) {
                str = str.substring(0, str.length - 1)
                send_charge_inputnum.setText(str)
                val ea: Editable = send_charge_inputnum.getText()
                send_charge_inputnum.setSelection(ea.length)
            }
        }
    }

    /**
     * Any result for request 1002 reruns the password check, whatever the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> justifyIsSetPwd()
        }
    }

    /**
     * Code id placed into the TT AdSlot by loadBannerAd; the accessors below let other code read
     * or replace it before loading.
     */
    private var mMediaId = "YOUR_BANNER_CODE_ID"

    fun getMMediaId(): String {
        return mMediaId
    }

    fun setMMediaId(mMediaId: String) {
        this.mMediaId = mMediaId
    }

    /**
     * TT banner state. The listeners are created by initListeners, and mBannerAd is filled from
     * the load callback.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    private var mBannerListener: NativeExpressAdListener? = null
    private var mBannerInteractionListener: ExpressAdInteractionListener? = null
    private var mDislikeCallback: DislikeInteractionCallback? = null
    /**
     * The requested image size is the screen width in pixels by 3/20 of it; a 1080 px wide screen
     * asks for 1080 × 162. initListeners has to run before loadBannerExpressAd, because that call
     * takes mBannerListener, which is null until then.
     */
    private fun loadBannerAd() {
        val realWidthPx = UIUtils.getScreenWidthInPx(this@SendTeaActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaId) //广告位id
            .setImageAcceptedSize(realWidthPx, realWidthPx * 3 / 20) //单位像素

            .build()
        val mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        initListeners()
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }

    /**
     * 处理Banner广告展示
     */
    private fun showBannerAd() {
        // Attaches the interaction and dislike listeners to the loaded ad, reports the dislike
        // event, and swaps the ad's view into adv_container in place of any earlier view. It does
        // nothing if no ad has loaded.
        if (mBannerAd != null) {
            mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener)
            mBannerAd!!.setDislikeCallback(this@SendTeaActivity, mDislikeCallback)
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")
            val expressView: View? = mBannerAd!!.getExpressAdView()

            if (expressView != null && adv_container != null) {
                //把Banner View 添加到bannerContainer中.
                adv_container.removeAllViews()
                adv_container.addView(expressView)
            }
        }
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        /**
         * 设置Banner广告的生命周期回调
         */
        mBannerListener = object : NativeExpressAdListener {
            // Load errors are ignored, and the container stays as it was.
            override fun onError(i: Int, s: String) {

            }

            // Only the first ad is kept. showBannerAd runs even for an empty list and then reuses
            // any earlier ad, which on a first load is null, so nothing is shown.
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>) {
                if (ads.isNotEmpty()) {
                    mBannerAd = ads.get(0)
                }
                showBannerAd()
            }

        }
        /**
         * 设置Banner广告交互回调
         */
        mBannerInteractionListener = BannerInteractionListener()
        /**
         * 设置Banner广告的关闭回调
         */
        mDislikeCallback = object : DislikeInteractionCallback {
            override fun onShow() {

            }

            // Any dislike choice clears the container; the ad object itself is left for onDestroy
            // to destroy.
            override fun onSelected(i: Int, s: String, b: Boolean) {
                if (adv_container != null) {
                    adv_container.removeAllViews()
                }
            }

            override fun onCancel() {

            }
        }
    }

    /**
     * Every interaction and render callback is a no-op, so the view is added to the container
     * whether or not rendering succeeds.
     */
    private inner class BannerInteractionListener : ExpressAdInteractionListener {
        override fun onAdClicked(view: View, type: Int) {
        }

        override fun onAdShow(view: View, type: Int) {
        }

        override fun onRenderFail(view: View, msg: String, code: Int) {
        }

        override fun onRenderSuccess(view: View, width: Float, height: Float) {
        }
    }

    private var showADBanner: YFAdBanner? = null
    /**
     * Loads the YF banner into adv_container. Its width is the screen width converted to dp, and
     * its height is 9/20 of that minus 52; a 400 dp screen gives 180 − 52 = 128. loadOnly only
     * fetches the ad, and onAdSuccess then calls showAds to place it.
     */
    private fun startBanner() {
        showADBanner = YFAdBanner(this, object : YFBannerListener {
            override fun onAdSuccess() {
                showAds()
            }

            override fun onAdClicked() {

            }

            override fun onAdClosed() {

            }

            override fun onAdExposure() {

            }

            override fun onAdFailed(yfAdError: YFAdError) {

            }

            override fun onAdRenderFailed() {

            }
        })
        val wth = px2dip(this, getScreenWidth(this))
        val hh = wth * 9 / 20 - 52


        showADBanner?.setViewAcceptedSize(wth, hh)
        showADBanner?.loadOnly("YOUR_BANNER_AD_ID")

    }

    private fun showAds() {
        showADBanner?.showAds(this, adv_container)
    }

    /**
     * Ends the EventBus subscription and releases whichever banner was created. The YF banner
     * reference is cleared after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner?.destroy()
            showADBanner = null
        }
    }

    /**
     * Revalidates the amount on every edit, driving the warning text and the button background
     * with the same rules as the send button.
     */
    var inputMoneyTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
            // A lone "." becomes "0."; the setText call re-enters this watcher with the corrected
            // text.
            if (charSequence.toString() == ".") {
                send_charge_inputnum.setText("0.")
            }
            // Empty text counts as 0 but hides the warning instead of showing it. "0" or "0.001"
            // show the minimum-amount warning, and the button stays dimmed in both cases.
            if (convertToFloat(charSequence.toString(), 0f) < 0.01f) {
                if (charSequence.toString() == "") {
                    send_charge_warningtip.visibility = View.GONE
                } else {
                    send_charge_warningtip.text = "转分金额不能低于0.01分"
                    send_charge_warningtip.visibility = View.VISIBLE
                }
                send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            } else {
                if (chargeMaxMoney != -1) {
                    if (convertToFloat(charSequence.toString(), 0f) > chargeMaxMoney) {
                        send_charge_warningtip.text = "转分金额不能大于" + chargeMaxMoney + "分"
                        send_charge_warningtip.visibility = View.VISIBLE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    } else {
                        send_charge_warningtip.visibility = View.GONE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }
                } else {
                    send_charge_warningtip.visibility = View.GONE
                    send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }
            }
            // The pad is forced visible after every change, including changes made through setText
            // by the pad itself.
            send_redpacket_keybord.visibility = View.VISIBLE
        }

        override fun afterTextChanged(editable: Editable) {
            // Drops a leading zero from two-character entries. "00" becomes "0", and "0X" for a
            // digit X from 1 to 9 becomes "X": replace removes every "0", which in these strings
            // leaves only the digit, so "05" gives "5". Longer strings are left alone.
            if (send_charge_inputnum.text.toString() == "00") {
                send_charge_inputnum.setText("0")
            } else if (send_charge_inputnum.text.toString() == "01" || send_charge_inputnum.text.toString() == "02"
                || send_charge_inputnum.text.toString() == "03" || send_charge_inputnum.text.toString() == "04"
                || send_charge_inputnum.text.toString() == "05"
                || send_charge_inputnum.text.toString() == "06"
                || send_charge_inputnum.text.toString() == "07"
                || send_charge_inputnum.text.toString() == "08" || send_charge_inputnum.text.toString() == "09"
            ) {
                // This setText re-enters the watcher. The normalized single-digit text matches
                // none of these cases, so the nesting stops after one level.
                send_charge_inputnum.setText(
                    send_charge_inputnum.text.toString().replace("0", "")
                )
            }
            send_redpacket_keybord.visibility = View.VISIBLE
        }
    }
}
