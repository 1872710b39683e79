/*
 * Shows the current user's balance in one group's wallet and links to the cost record, help
 * profile, trade-password setup and group saving flows. initData first fills the screen from
 * values cached in MMKV. It then starts getGroupDetail and checkHasPwd, which fetch server state
 * on an IO thread, write it back into MMKV and rewire the same views on the main thread. EventBus
 * events re-run those requests or set the refresh flag; registration happens in initView and is
 * undone in onDestroy. Every request reads the group id from the launching intent's "groupId"
 * extra.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.PayMoneyPrice
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.FinishSetPwdPage
import com.pritelor.hexun.event.RefreshGroupScore
import com.pritelor.hexun.event.RefreshShandeWalletInfo
import com.pritelor.hexun.event.RefreshWalletCoin
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.activity.LoginActivity
import com.pritelor.hexun.kotlin.activity.group.GroupManagerActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScoreRecordDetailActivity : BaseActivity() {

    override fun setRes() {
        res = R.layout.activity_scorerecord_detail
    }

    /**
     * Holds only 0 or 1: RefreshShandeWalletInfo sets it and onResume resets it.
     */
    private var isNeedRefresh = 0 //0 不需要刷新 1 需要刷新

    /**
     * Null until initView builds it; shown and dismissed only by getPayMoneyPrice.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Delivered on the main thread and only sets the flag; no request is made here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshShandeWalletInfo: RefreshShandeWalletInfo) {
        isNeedRefresh = 1
    }

    /**
     * After the password page finishes, the password state is queried again so the label and the
     * fromType of the security row match the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        this.checkHasPwd()
    }

    /**
     * Reloads group data, which refreshes the balance, the cached flags and the save button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGroupScore: RefreshGroupScore) {
        getGroupDetail()
    }

    override fun initView() {

        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Outside touches and back presses dismiss the dialog, so a request can still be running
        // after it disappears.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中")

        mImmersionBar.transparentStatusBar().keyboardEnable(true).init()

        findViewById<RelativeLayout>(R.id.shande_back).setOnClickListener { this.onBackPressed() }
        // The target id comes from MMKV "user_id"; when nothing is stored it is sent as "0".
        findViewById<RelativeLayout>(R.id.shande_costrec).setOnClickListener {
            startActivity(Intent(ScoreRecordDetailActivity@ this, GroupWalletCostActivtiy::class.java)
                    .putExtra("groupId", intent.getStringExtra("groupId"))
                    .putExtra("targetId", MMKV.defaultMMKV().decodeInt("user_id", 0).toString()))
        }
        findViewById<RelativeLayout>(R.id.shande_help).setOnClickListener {
            startActivity(Intent(ScoreRecordDetailActivity@ this, UserHomeActivity::class.java)
                    .putExtra("targetId", "47").putExtra("remarkSource", 5))
        }
        // getGroupDetail stops the spinner on both success and error, so a failed pull does not
        // leave it spinning.
        findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).setOnRefreshListener {
            getGroupDetail()
        }
    }

    override fun initData() {
        // This text is replaced a few lines below by the cached selfAmount; for example, 12.5 is
        // shown as "12.5".
        findViewById<TextView>(R.id.shande_total).setText(intent.getStringExtra("totalMoney"))

        // This is the default listener with fromType 0. It stays in place unless the cached
        // pwdCode is 2000 or 2001, and that includes the default 0 when nothing is cached.
        findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
            startActivity(Intent(this, VertifyOldPwdActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId"))
                    .putExtra("fromType", 0))
        }

        findViewById<RelativeLayout>(R.id.shande_declare).setOnClickListener {
            startActivity(Intent(this, CommonWebActivity::class.java).putExtra("url", "https://web.wallet-host.example/web/HxDisclaimer.html"))
        }
        findViewById<TextView>(R.id.shande_total).setText(MMKV.defaultMMKV().decodeDouble("selfAmount", 0.0).toString())

        // Uses the code cached by the last checkHasPwd so the label is right before the network
        // answers: 2000 gives "modify" with fromType 7, and 2001 gives "set" with fromType 3.
        when (MMKV.defaultMMKV().decodeInt("pwdCode", 0)) {
            2000 -> { //有交易密码
                findViewById<TextView>(R.id.paypwd_tip).setText("修改交易密码")
                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                    startActivity(Intent(this, VertifyOldPwdActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId"))
                            .putExtra("fromType", 7))
                }
            }
            2001 -> { //无交易密码
                findViewById<TextView>(R.id.paypwd_tip).setText("设置交易密码")
                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                    startActivity(Intent(this, VertifyOldPwdActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId"))
                            .putExtra("fromType", 3))
                }
            }
        }

        // getGroupDetail later shows or hides the same row based on localPower, so this cached
        // choice lasts only until that response arrives.
        if (MMKV.defaultMMKV().decodeInt("localRedPower", 0) == 1) {//发群红包免责声明
            findViewById<RelativeLayout>(R.id.shande_declare).show()
        } else {
            findViewById<RelativeLayout>(R.id.shande_declare).hide()
        }

        // The two requests run independently; neither waits for the other.
        getGroupDetail()
        this.checkHasPwd()
    }

    private fun checkHasPwd() {
        RetrofitClient.api().checkHasPwd(intent.getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpNoData>() {

                    override fun onSuccess(data: HttpNoData?) {
                        // The code is stored first so the next screen open starts with the right
                        // label; a null body throws at data!!.
                        MMKV.defaultMMKV().encode("pwdCode", data!!.code)
                        if (data.code == 2000) {
                            findViewById<TextView>(R.id.paypwd_tip).setText("修改交易密码")
                            findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                startActivity(Intent(this@ScoreRecordDetailActivity, VertifyOldPwdActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId"))
                                        .putExtra("fromType", 7))
                            }
                        } else if (data.code == 2001) {
                            findViewById<TextView>(R.id.paypwd_tip).setText("设置交易密码")
                            findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                startActivity(Intent(this@ScoreRecordDetailActivity, VertifyOldPwdActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId"))
                                        .putExtra("fromType", 3))
                            }
                        }

                    }

                    // Errors are ignored, so the label and listener keep the values taken from the
                    // cache.
                    override fun onError(errorCode: Int, errorMessage: String?) {
                    }
                })
    }

    private fun getGroupDetail() {
        RetrofitClient.api().getGroupInfo(intent.getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpWithData<GroupData>>() {
                    override fun onSuccess(info: HttpWithData<GroupData>?) {
                        // Views and cache change only for code 2000 with data. In every case the
                        // spinner is still stopped below.
                        if (info!!.code == 2000 && info.data != null) {
                            var refreshWalletCoin = RefreshWalletCoin()
                            refreshWalletCoin.amount = info!!.data.selfAmount
                            // Other subscribers receive the new amount through RefreshWalletCoin.
                            EventBus.getDefault().post(refreshWalletCoin)
                            findViewById<TextView>(R.id.shande_total).setText(info!!.data.selfAmount.toString())
                            // These values feed the cached branches in initData the next time the
                            // screen opens.
                            MMKV.defaultMMKV().encode("selfAmount", info!!.data.selfAmount)
                            MMKV.defaultMMKV().encode("localPower", info!!.data.localPower)
                            MMKV.defaultMMKV().encode("groupRole", info!!.data.groupRole)
                            MMKV.defaultMMKV().encode("localRedPower", info!!.data.localRedPower)
                            // With localPower 1, the save button opens the group pay flow using
                            // the group id (or "" if it is missing), the member save value and the
                            // end time from this response. Otherwise the button calls
                            // getPayMoneyPrice.
                            if (info!!.data.localPower == 1) {
                                findViewById<RelativeLayout>(R.id.shande_declare).show()
                                findViewById<TextView>(R.id.shande_save).setOnClickListener {
                                    GroupManagerActivity.actionStartWithOpenPay(this@ScoreRecordDetailActivity, intent.getStringExtra("groupId")
                                            ?: "", 1, info.data.groupMemberSave,
                                            10, info.data.thousandEndAt, 1)
                                }
                            } else {
                                findViewById<RelativeLayout>(R.id.shande_declare).hide()
                                findViewById<TextView>(R.id.shande_save).setOnClickListener {
                                    getPayMoneyPrice()
                                }
                            }

                            // The save button is visible only when groupRole is 10; the listener
                            // above is set either way.
                            if (info!!.data.groupRole == 10) {
                                findViewById<TextView>(R.id.shande_save).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.shande_save).visibility = View.GONE
                            }

                        }
                        if (findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing = false
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        if (findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing = false
                    }
                })
    }

    /**
     * Shows the loading dialog and requests the price list for the group. A non-2000 code shows
     * the server's msg in a long toast, and the dialog is dismissed on every outcome.
     */
    fun getPayMoneyPrice() {
        loadingPopup?.show()

        RetrofitClient.api().getPayMoneyPrice(intent.getStringExtra("groupId")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseObserver<HttpWithData<List<PayMoneyPrice>>>() {
                    override fun onSuccess(t: HttpWithData<List<PayMoneyPrice>>) {
                        if (t.code != 2000) {
                            Toast.makeText(ScoreRecordDetailActivity@ this@ScoreRecordDetailActivity, t.msg, Toast.LENGTH_LONG).show()
                        }

                        loadingPopup?.dismiss()
                    }

                    // On a network or observer error, the dialog is dismissed and a contact
                    // message is shown.
                    override fun onError(errorCode: Int, errorMessage: String?) {
                        loadingPopup?.dismiss()
                        showToastMsg("请联系客服：support01")
                    }
                }
        )

    }

    override fun onBackPressed() {
        // When the intent carries isDisable 1, back logs the user out: it removes the listener,
        // wipes the local caches and opens the login screen.
        if (intent.getIntExtra("isDisable", 0) == 1) {
            AppContext.getInstance().removeAdavanceListener()
            // These three values are read before clearAll and written back after it, so they
            // survive the wipe.
            val userID = MMKV.defaultMMKV().decodeString("userphone", "")
            val isFirst = MMKV.defaultMMKV().decodeInt("isshown_permission", 0)
            val isRead = MMKV.defaultMMKV().decodeInt("user_qrcode_isread", 0)
            // Empties five Room cache tables that belong to the logged-in session.
            AppDataBase.getInstance(ScoreRecordDetailActivity@ this).delFriReqCacheDao().deleteAll()
            AppDataBase.getInstance(ScoreRecordDetailActivity@ this).freeUserIdCacheDao().deleteAll()
            AppDataBase.getInstance(ScoreRecordDetailActivity@ this).msgFlagUnreadCache().deleteAll()
            AppDataBase.getInstance(ScoreRecordDetailActivity@ this).freeMsgNumCacheDao().deleteAll()
            AppDataBase.getInstance(ScoreRecordDetailActivity@ this).redStateCacheDao().deleteAll()
            MMKV.defaultMMKV().clearAll()
            MMKV.defaultMMKV().encode("userphone", userID)
            MMKV.defaultMMKV().encode("isshown_permission", isFirst)
            MMKV.defaultMMKV().encode("user_qrcode_isread", isRead)
            startActivity(Intent(ScoreRecordDetailActivity@ this, LoginActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh == 1) {

            // The flag is reset on every resume; no reload happens here.
            isNeedRefresh = 0
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

}
