/*
 * Lets the user buy a recommendation package and pay for it with Alipay. initView sets up the view
 * model observers and the six option tiles. initData then shows a dialog and asks for prices, and
 * the price observer fills six labels. Tapping a tile stores its code (31 to 36) in recType and
 * restyles the tiles. The pay button posts recType, and the order string that comes back is paid
 * on a worker thread. The pay result then returns to the main thread through mHandler.
 */
package com.pritelor.hexun.kotlin.activity.find

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alipay.sdk.app.PayTask
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshRecState
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus

class PostRecActivity : BaseActivity(){

    /**
     * Assigned in initView. initData uses it, so initView must run first, or the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Code of the chosen package: 31 through 36 for tiles rec_one to rec_six. It starts at 31, the
     * same code as rec_one, and is sent unchanged to postAlipayVip.
     */
    private var recType = 31

    /**
     * Supplies the layout id through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_post_rec
    }

    override fun initView() {
        // Gives the cancel button a top margin so it sits below the status bar, then applies the
        // immersion settings.
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.cancel_btn)).init()
        // Scoped to this activity, so both observers below share one instance and it survives
        // configuration changes.
        userInfoViewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]

        // Payment starts only for code 2000 with a non-null data body. Every other case only shows
        // the server message.
        userInfoViewModel.aliPayVip.observe(this@PostRecActivity) { vip ->
            if (vip.code != null && vip.code == 2000) {
                //提交成功
                if(vip.data != null && vip.data!!.body != null){
                    // payV2 waits for the payment to finish, so it runs off the main thread. Its
                    // result map is sent back to mHandler as a message with what set to 0.
                    val payRunnable = Runnable {
                        val payTask = PayTask(this@PostRecActivity)
                        // The second argument, true, lets the SDK show its own loading indicator
                        // while the payment runs.
                        val result = payTask.payV2(vip.data!!.body, true)
                        val msg = Message()
                        msg.what = 0
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }else{
                    showToastMsg(vip.msg)
                }
            } else {
                showToastMsg(vip.msg)
            }
        }

        // When data is non-null, the list must hold at least six entries. Entry i fills the i-th
        // price label; for example, data[2].price goes to price_three. A shorter list throws
        // IndexOutOfBoundsException.
        userInfoViewModel.recPriceData.observe(this@PostRecActivity) { data ->
            if (data.code != null && data.code == 2000) {
                if(data.data != null){
                    findViewById<TextView>(R.id.price_one).text = "${data.data[0].price}"
                    findViewById<TextView>(R.id.price_two).text = "${data.data[1].price}"
                    findViewById<TextView>(R.id.price_three).text = "${data.data[2].price}"
                    findViewById<TextView>(R.id.price_four).text = "${data.data[3].price}"
                    findViewById<TextView>(R.id.price_five).text = "${data.data[4].price}"
                    findViewById<TextView>(R.id.price_six).text = "${data.data[5].price}"
                }
            } else {
                showToastMsg(data.msg)
            }
        }

        // Only closes the screen; no purchase is posted.
        findViewById<RelativeLayout>(R.id.cancel_btn).setOnClickListener {
            finish()
        }

        // Each tile sets its own code, gives itself the selected background and the other five the
        // unselected one, and writes its duration label. So after any tap, exactly one tile looks
        // selected.
        findViewById<LinearLayout>(R.id.rec_one).setOnClickListener {
            recType = 31
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_sel)
            // Labels by tile: 7, 14, 28, 42, 70 and 140 days, for codes 31 to 36 in order.
            findViewById<TextView>(R.id.rec_time).text = "7天+"
        }

        findViewById<LinearLayout>(R.id.rec_two).setOnClickListener {
            recType = 32
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_sel)
            findViewById<TextView>(R.id.rec_time).text = "14天+"
        }

        findViewById<LinearLayout>(R.id.rec_three).setOnClickListener {
            recType = 33
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_sel)
            findViewById<TextView>(R.id.rec_time).text = "28天+"
        }

        findViewById<LinearLayout>(R.id.rec_four).setOnClickListener {
            recType = 34
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_sel)
            findViewById<TextView>(R.id.rec_time).text = "42天+"
        }

        findViewById<LinearLayout>(R.id.rec_five).setOnClickListener {
            recType = 35
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_sel)
            findViewById<TextView>(R.id.rec_time).text = "70天+"
        }

        findViewById<LinearLayout>(R.id.rec_six).setOnClickListener {
            recType = 36
            findViewById<LinearLayout>(R.id.rec_two).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_three).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_four).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_five).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_one).setBackgroundResource(R.drawable.bg_postrec_unsel)
            findViewById<LinearLayout>(R.id.rec_six).setBackgroundResource(R.drawable.bg_postrec_sel)
            findViewById<TextView>(R.id.rec_time).text = "140天+"
        }

        // Sends the code of the last tile tapped, or 31 if none was tapped. The response comes
        // back through the aliPayVip observer above.
        findViewById<TextView>(R.id.openvip_btn).setOnClickListener {
            userInfoViewModel.postAlipayVip(recType)
        }
    }

    /**
     * Relies on initView having created userInfoViewModel. The price reply is handled by the
     * recPriceData observer.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getRecPriceInfo()
    }

    /**
     * A Handler built with no looper binds to the thread that creates it. Here that is the main
     * thread building the activity, so the toasts and finish below run on the UI thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val resultMap = msg.obj as Map<String?, String?>
                    val result = PayResult(resultMap)
                    val resultStatus = result.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        showToastMsg("支付成功")
                        // The value is saved before the event is posted, so a subscriber that
                        // reads user_recstate when it receives the event already sees 10.
                        MMKV.defaultMMKV().encode("user_recstate", 10)
                        EventBus.getDefault().post(RefreshRecState())
                        finish()
                    } else if(result.resultStatus == "6001"){
                        showToastMsg("已取消支付")
                    } else {
                        showToastMsg("支付失败:$result")
                    }
                }
            }
        }
    }
}
