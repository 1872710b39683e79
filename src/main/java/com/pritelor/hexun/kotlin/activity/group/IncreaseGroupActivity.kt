/*
 * Shows a group's current size and expiry date and lets the user pay to enlarge the group through
 * WeChat Pay or Alipay. initView sets the first view from the intent extras groupSize,
 * thousandEndAt and groupId. The pay dialog then asks UserInfoViewModel for an order and observes
 * its LiveData. An Alipay order goes to PayTask on a worker thread, and its result returns through
 * mHandler. A WeChat order goes out through the IWXAPI, and success is handled when a
 * SendVipOpenMainCallBackWx event is posted. Both success paths refetch group info, post refresh
 * events and switch the labels to the 2000 tier, and onDestroy undoes the EventBus registration
 * made in initView.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alipay.sdk.app.PayTask
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AliPayVip
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.bean.WxPay
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshGoupSize
import com.pritelor.hexun.event.RefreshVipState
import com.pritelor.hexun.event.SendVipOpenMainCallBackWx
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.kotlin.activity.user.VipCenterActivity
import com.pritelor.hexun.ui.dialog.IncreaseGroupSizeDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.kproduce.roundcorners.RoundRelativeLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IncreaseGroupActivity : BaseWithSupportBarActivity()  {
    /**
     * Assigned in initView, so any access before that throws because the property is lateinit.
     */
    lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Created in setRes, and until then the ?. calls on it do nothing, so no WeChat request is
     * sent.
     */
    private var api: IWXAPI? = null

    val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Besides choosing the layout, this registers the app with WeChat under APP_ID so that later
     * sendReq calls can reach WeChat.
     */
    override fun setRes() {
        res = R.layout.activity_increase_group
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }


    /**
     * Runs on the main thread for each RefreshVipState event and writes fixed 500-tier labels
     * without reading anything from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshVipState(refreshVipState: RefreshVipState) {
        findViewById<TextView>(R.id.curr_groupsize).text = "500人群"
        findViewById<TextView>(R.id.increase_one_title).text = "续费会员"
    }


    /**
     * Time in milliseconds of the last WeChat pay callback that was acted on; 0 means none yet.
     */
    private var isWxPayCallBack: Long = 0

    /**
     * Debounces repeated WeChat success events. Example: one handled at 10000 ms stores 10000, a
     * second at 10800 gives disTime 800 and is ignored, and one at 11300 gives 1300, which is over
     * 1200, so it is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenMainCallBackWx) {
        if (isDestroyed) return  // 如果 isDestroy 为 true，直接返回
        val time = System.currentTimeMillis()
        // 判断不是短时间内的重复回调
        val disTime = time - isWxPayCallBack
        if (disTime > 1200) {
            isWxPayCallBack = time
            showToastMsg("支付成功")
            getGroupInfo()
            EventBus.getDefault().post(RefreshGoupSize())
            // Requires the groupId extra, because the !! throws if it is absent.
            EventBus.getDefault().post(UpdateGroupEvent(intent.getStringExtra("groupId")!!))
            // The tier labels are set here directly, because getGroupInfo only updates the expiry
            // text.
            findViewById<TextView>(R.id.curr_groupsize).text = "2000人群"
            findViewById<RoundRelativeLayout>(R.id.increase_one).visibility = View.GONE
            findViewById<TextView>(R.id.increase_two_title).text = "续费"
        }
    }

    override fun initView() {
        // The check avoids EventBus's exception when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        tv_bar_title.text = "提升群规模"

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // The order body is handed to Alipay only when code equals 2000 and data.body is non-null;
        // otherwise the server message is shown.
        userInfoViewModel.aliPayVip.observe(this, object : Observer<AliPayVip> {
            override fun onChanged(aliPayVip: AliPayVip) {
                if (aliPayVip.code != null && aliPayVip.code == 2000) {

                    if (aliPayVip.data != null && aliPayVip.data?.body != null) {
                        // payV2 blocks until the user finishes, so it runs on a new thread, and
                        // its result map comes back as a Message tagged SDK_PAY_FLAG for mHandler.
                        val payRunnable = Runnable {
                            val alipay = PayTask(this@IncreaseGroupActivity)
                            val result = alipay.payV2(aliPayVip.data?.body, true)
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    } else {
                        showToastMsg(aliPayVip.msg)
                    }
                } else {
                    showToastMsg(aliPayVip.msg)
                }
            }
        })

        // Copies the order fields into a PayReq and sends it to WeChat; no pay result comes back
        // to this observer.
        userInfoViewModel.wxPayVip.observe(this, object : Observer<WxPay> {
            override fun onChanged(pay: WxPay) {
                if (pay.code != null && pay.code == 2000) {

                    if (pay.data != null) {
                        val req = PayReq()
                        req.appId = pay.data?.appid
                        req.partnerId = pay.data?.partnerId
                        req.prepayId = pay.data?.prepayId
                        req.packageValue = pay.data?.packageVal
                        req.nonceStr = pay.data?.nonceStr
                        // The timestamp is turned into a string by the template, so a null value
                        // becomes the text "null".
                        req.timeStamp = "${pay.data?.timestamp}"
                        req.sign = pay.data?.sign
                        api?.sendReq(req)
                    } else {
                        showToastMsg(pay.msg)
                    }

                } else {
                    showToastMsg(pay.msg)
                }
            }
        })

        // groupSize defaults to 200 when the extra is missing.
        findViewById<TextView>(R.id.curr_groupsize).text =
            "${intent.getIntExtra("groupSize", 200)}人群"

        // Chooses the starting tier. For example, 2000 hides the first option and labels the
        // expiry as the thousand-group date, 800 falls to the member branch, and 200 keeps the
        // layout's defaults. thousandEndAt is in seconds and is multiplied by 1000 for Date, so a
        // missing extra shows the epoch in local time.
        if (intent.getIntExtra("groupSize", 200) >= 2000) {
            findViewById<RoundRelativeLayout>(R.id.increase_one).visibility = View.GONE
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = Date(intent.getLongExtra("thousandEndAt",0)*1000)
            findViewById<TextView>(R.id.thousandEndAt).text = "千人群到期时间:${sdf.format(date)}"
            findViewById<TextView>(R.id.thousandEndAt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.increase_two_title).text = "续费"
        } else if (intent.getIntExtra("groupSize", 200) >= 500) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = Date(intent.getLongExtra("thousandEndAt",0)*1000)
            findViewById<TextView>(R.id.thousandEndAt).text = "会员到期时间:${sdf.format(date)}"
            findViewById<TextView>(R.id.thousandEndAt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.increase_one_title).text = "续费会员"
        }

        // The first option goes to VipCenterActivity, with no payment made here.
        findViewById<RoundRelativeLayout>(R.id.increase_one).setOnClickListener {
            startActivity(Intent(this, VipCenterActivity::class.java))
        }

        // The second option opens the pay dialog. payType 1 picks WeChat and any other value picks
        // Alipay, and both send 22 with the groupId.
        findViewById<RoundRelativeLayout>(R.id.increase_two).setOnClickListener {
            XPopup.Builder(this).dismissOnTouchOutside(true).dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(IncreaseGroupSizeDialog(this, object : IncreaseGroupSizeDialog.PayCallBack {
                    override fun pay(payType: Int) {
                        showDialog()
                        if (payType == 1) {
                            userInfoViewModel.postWxpayVipInGroup(
                                22,
                                intent.getStringExtra("groupId")
                            )
                        } else {
                            userInfoViewModel.postAlipayVipInGroup(
                                22,
                                intent.getStringExtra("groupId")
                            )
                        }
                    }
                })).show()
        }
    }


    /**
     * Loads the group's expiry once when the screen starts.
     */
    override fun initData() {
        getGroupInfo()
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The expiry text is written only
     * when increase_one is already hidden, which means the 2000 tier, and errors are ignored.
     */
    fun getGroupInfo() {
        RetrofitClient.api()
            .getGroupInfo(
                intent.getStringExtra("groupId")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<GroupData>>() {
                override fun onSuccess(data: HttpWithData<GroupData>) {
                    if (data.data != null && findViewById<RoundRelativeLayout>(R.id.increase_one).visibility == View.GONE) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        val date = Date(data.data!!.thousandEndAt*1000)
                        findViewById<TextView>(R.id.thousandEndAt).text = "千人群到期时间:${sdf.format(date)}"
                        findViewById<TextView>(R.id.thousandEndAt).visibility = View.VISIBLE
                    }
                }
                override fun onError(errorCode: Int, errorMessage: String) {

                }
            })
    }


    /**
     * Tag that ties the Alipay worker thread's Message to the branch in mHandler.
     */
    private val SDK_PAY_FLAG = 0

    /**
     * Built with the no-argument constructor during activity construction, so messages are handled
     * on the main looper, where the views can be updated.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The worker thread put the payV2 result map in obj, and this unchecked cast
                    // restores it for PayResult.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus: String = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Runs the same success steps as the WeChat event path, so both payment
                        // routes leave the screen and other listeners in the same state.
                        getGroupInfo()
                        EventBus.getDefault().post(RefreshGoupSize())
                        EventBus.getDefault().post(UpdateGroupEvent(intent.getStringExtra("groupId")!!))
                        findViewById<TextView>(R.id.curr_groupsize).text = "2000人群"
                        findViewById<RoundRelativeLayout>(R.id.increase_one).visibility = View.GONE
                        findViewById<TextView>(R.id.increase_two_title).text = "续费"
                        showToastMsg("支付成功")

                    } else {
                        // "6001"代表用户取消支付，其余视为支付失败
                        if (payResult.getResultStatus().equals("6001")) {
                            showToastMsg("已取消支付")
                        } else {
                            showToastMsg("支付失败:$payResult")
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Mirrors the registration in initView so the destroyed activity stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
