/*
 * Lists a group's unclaimed red packets under month headers and lets the user open one, filter
 * them by an amount range, or claim them all at once. initView wires up the list, the floating
 * month label, the tip banner and the buttons, and builds the range picker; initData then loads
 * the full range. Both loaders turn the returned packets into one flat row list, with a time
 * header before each month's packets, built through msgDataListByTime. They store the packet count
 * in totalRedPacket, which gates the claim-all button. Tapping a row fetches that packet's
 * details, and a RefreshRedState event makes the list rebind.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.CanGetRedRec
import com.pritelor.hexun.bean.ChatMoneyMessage
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.RedPackInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshRedState
import com.pritelor.hexun.kotlin.adapter.MoneyRedMsgAdapter
import com.pritelor.hexun.kotlin.bean.ChatMediaMessage
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.RedStateCache
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.RedPacketDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CanGetMoneyRedMsgActivity : BaseActivity() {
    private var sexOptions: OptionsPickerView<String>? = null
    private var currType = 0 // 0 显示全部  1 显示<10  2 显示>10

    /**
     * Set to the size of the last successful non-empty load and reset to 0 by an empty one; while
     * it is 0 the claim-all button ignores taps.
     */
    private var totalRedPacket: Int = 0 // 红包数量

    /**
     * Starts empty; each load replaces its data with the flattened header-and-packet rows, so the
     * scroll listener and click handler index into whatever was set last.
     */
    private var moneyRedMsgAdapter: MoneyRedMsgAdapter = MoneyRedMsgAdapter(mutableListOf())
    /**
     * Kept as a field so the scroll listener can ask the same manager the RecyclerView uses for
     * the first visible position.
     */
    private var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    /**
     * Maps a month label to that month's packets; as a sorted String map its keys order by
     * character code, so zero-padded "yyyy年MM月" labels run oldest first and "本月" sorts after all
     * of them, because its first character has a higher code than any digit.
     */
    val msgDataListByTime = sortedMapOf<String, MutableList<ChatMoneyMessage>>()

    /**
     * Supplies this screen's layout id through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_cangetmoneyredmsg
    }

    private var limitMoney = "10" // 分割红包金额

    /**
     * Created in initView; the ?. calls in the loaders skip it while it is still null.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Two-column amount range picker built in initMoneyData; the select_pricetype click checks it
     * for null before showing it.
     */
    private var moneyPicker: OptionsPickerView<String>? = null

    /**
     * Runs on the main thread for every RefreshRedState posted, including the one getRedPacketDet
     * posts after caching a claimed state; it only rebinds the current rows and sends no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshRedState: RefreshRedState) {
        moneyRedMsgAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initView from throwing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 适配沉余浸式状态栏
        mImmersionBar
                .statusBarColor(android.R.color.white)
                .titleBarMarginTop(findViewById<LinearLayout>(R.id.titlebar_container))
                .init()
        setToolbar()

        // One loading popup is shared by all requests; since a touch outside dismisses it, the
        // user can hide it while a request is still running.
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation) //如果不已弹窗形式显示，而是仅仅显示在中间，不要加背景，设置这个属性
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnTouchOutside(true)
                .asLoading("正在加载中")

        findViewById<TextView>(R.id.tv_bar_title).text = "未领取红包"
        findViewById<TextView>(R.id.tv_right).text = "一键领取"
        // The grey color marks claim-all as idle until a load finds packets and switches it to the
        // accent color.
        findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffd1d1d1"))
        val activity = this
        findViewById<RelativeLayout>(R.id.rl_right_btn).setOnClickListener {
            // With no loaded packets the tap is ignored, so no confirmation opens for an empty
            // list.
            if (totalRedPacket == 0) {
                return@setOnClickListener
            }

            // The confirmation text includes the current count, e.g. three packets give
            // "当前共有3个未领取的红包…"; what happens on confirm is up to GetAllRedPacketSureCallBack, which
            // receives this activity.
            XPopup.Builder(activity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonSecondSureDialog(this@CanGetMoneyRedMsgActivity, "提示", "当前共有"+totalRedPacket+"个未领取的红包，是否确定使用一键领取功能?", "取消", "确定", "#004CFF", GetAllRedPacketSureCallBack(activity)))
                    .show()
        }

        // The picker is built here rather than on first tap, so the select_pricetype click can
        // show it at once.
        initMoneyData()
        findViewById<RecyclerView>(R.id.rv_money_redmsg).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_money_redmsg).adapter = moneyRedMsgAdapter
        moneyRedMsgAdapter.openLoadAnimation(1) //设置动画
        moneyRedMsgAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_money_redmsg)) //加载下一页的条件，为检测是否够下一页的条件
        moneyRedMsgAdapter.setPreLoadNumber(5) //预加载，即距离多少条item的时候去加载更多
        // Only packet rows carry redData in these loaders, so header rows ignore taps and packet
        // rows request details by their order number.
        moneyRedMsgAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as ChatMoneyMessage
            if (item.redData != null) {
                val orderNo = item.redData!!.orderNo
                getRedPacketDet(orderNo)
            }
        }
        // Drives the floating month label: while scrolling, its text follows the first visible
        // row, and its container fades in when scrolling starts and fades out when it stops.
        findViewById<RecyclerView>(R.id.rv_money_redmsg).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips the update when the list has no rows, as after an empty load.
                if (moneyRedMsgAdapter.data.size == 0) {
                    return
                }
                // The loaders set msgTime only on header rows, so the label shows whatever msgTime
                // the first visible row holds.
                findViewById<TextView>(R.id.chatmedia_time).text = moneyRedMsgAdapter.data[linearLayoutManager.findFirstVisibleItemPosition()].msgTime
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (moneyRedMsgAdapter.data.size == 0) {
                    return
                }
                // Returns early when the layout has no label container, since the calls below
                // would otherwise use a null view.
                if (activity.findViewById<RelativeLayout>(R.id.chatmedia_time_con) == null) {
                    return
                }
                // The visibility checks make each fade run once per transition, not again on every
                // state change such as DRAGGING to SETTLING.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (findViewById<RelativeLayout>(R.id.chatmedia_time_con).visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.chatmedia_time_con).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.chatmedia_time_con).startAnimation(AnimationUtils.loadAnimation(this@CanGetMoneyRedMsgActivity, R.anim.picker_fade_out))
                    }
                } else {
                    if (findViewById<RelativeLayout>(R.id.chatmedia_time_con).visibility == View.GONE) {
                        findViewById<RelativeLayout>(R.id.chatmedia_time_con).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.chatmedia_time_con).startAnimation(AnimationUtils.loadAnimation(this@CanGetMoneyRedMsgActivity, R.anim.picker_fade_in))
                    }
                }
            }
        })
        findViewById<RelativeLayout>(R.id.redmsgtip_del).setOnClickListener {
            // Storing 0 makes the check at the end of initView hide the tip on later visits too.
            MMKV.defaultMMKV().encode("isshow_redmsgtip", 0)
            findViewById<RelativeLayout>(R.id.redmsgtip).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.select_pricetype).setOnClickListener {
            if (moneyPicker != null){
                moneyPicker!!.show()
            }
        }

        // The default of 1 shows the tip until the user has closed it once.
        val isshow = MMKV.defaultMMKV().decodeInt("isshow_redmsgtip", 1)
        if (isshow == 1) {
            findViewById<RelativeLayout>(R.id.redmsgtip).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.redmsgtip).visibility = View.GONE
        }
    }

    private fun setToolbar() {
        // If the layout has no toolbar, the let block is skipped and no navigation handler is set.
        findViewById<Toolbar>(R.id.tv_bar_toolbar)?.let {
            it.title = ""
            // The empty title keeps the action bar from drawing a default title next to the custom
            // tv_bar_title.
            setSupportActionBar(it)
            val activity = this
            it.setNavigationOnClickListener {
                activity.onBackPressed()
            }
        }
    }

    override fun initData() {
        // 0 to 9999 is the same request the picker sends for "0" and "100+", so the first load
        // shows packets of every amount.
        getAllRedPacketNew(0, 9999)
    }

    private var sexItems = mutableListOf("显示所有金额红包", "显示<10红包", "显示>=10红包")

    //红包列表
    private fun getCanGetRed() {
        // Loads packets filtered by currType rather than by amount range and rebuilds the rows the
        // same way getAllRedPacketNew does; the popup is dismissed only after the rows are rebuilt
        // or the message is shown.
        loadingPopup?.show()
        // Maps the selection index to the request's status by swapping 1 and 2: currType 0 sends
        // 0, 1 (the "<" choice) sends 2, and 2 (the ">=" choice) sends 1.
        var redStatus = currType
        if (currType == 1) {
            redStatus = 2
        } else if (currType == 2) {
            redStatus = 1
        }
        // The group id comes from the launching intent's "groupId" extra; the request runs on the
        // IO scheduler and its callbacks on the main thread, where views may be touched.
        RetrofitClient.api()
                .getCanGetRedMsg(intent.getStringExtra("groupId"), redStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CanGetRedRec>() {
                    override fun onSuccess(data: CanGetRedRec) {
                        // 2000 is the code every response here is checked against before its data
                        // is used.
                        if (data.code == 2000) {
                            // Cleared before grouping so months from the previous load do not come
                            // back.
                            msgDataListByTime.clear()
                            if (data.data != null && data.data.isNotEmpty()) {
                                // 显示领取
                                totalRedPacket = data.data.size
                                // Packets were found, so the claim-all text switches from grey to
                                // the accent color.
                                findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ff4A51F0"))
                                data.data.forEach { redData ->
                                    val message = ChatMoneyMessage()
                                    message.avatar = redData.sendAvatar
                                    message.name = redData.sendNickName
                                    // createdAt is in seconds; converting to Long before
                                    // multiplying keeps the product in range, e.g. 1700000000
                                    // becomes 1700000000000 ms, which would overflow as an Int.
                                    message.createdAt = redData.createdAt.toLong() * 1000L
                                    message.msgType = ChatMoneyMessage.chatMsgRed
                                    message.spanSize = ChatMediaMessage.chatMsgDataSpan
                                    message.redData = redData

                                    // 时间
                                    val timeText = SimpleDateFormat("yyyy年MM月")
                                    // A new formatter per packet, using the default locale and
                                    // time zone, turns the millisecond time into a year-month
                                    // label.
                                    var toe = timeText.format(redData.createdAt.toLong() * 1000L)
                                    val nowTime = timeText.format(System.currentTimeMillis())
                                    // Packets from the current calendar month are grouped under
                                    // "本月" instead of their year-month label.
                                    if (toe == nowTime) {
                                        toe = "本月"
                                    }
                                    // A new month starts its own list; an existing month gets a
                                    // copy with the packet appended, so packets keep their
                                    // response order within each month.
                                    if (msgDataListByTime[toe] == null) {
                                        msgDataListByTime[toe] = mutableListOf(message)
                                    } else {
                                        val msgDataListByTimeList = msgDataListByTime[toe]!!.toMutableList()
                                        msgDataListByTimeList.add(message)
                                        msgDataListByTime[toe] = msgDataListByTimeList
                                    }
                                }

                                val msgDataList = mutableListOf<ChatMoneyMessage>()
                                // Walks the months in key order, emitting a header row before each
                                // month's packets; e.g. two packets from an earlier month and one
                                // from this month give header, packet, packet, header "本月",
                                // packet.
                                for (entry in msgDataListByTime) {
                                    val message = ChatMoneyMessage()
                                    message.msgType = ChatMediaMessage.chatMsgTime
                                    message.msgTime = entry.key
                                    message.spanSize = ChatMediaMessage.chatMsgTimeSpan
                                    msgDataList.add(message)
                                    msgDataList.addAll(entry.value)
                                }

                                // The whole list arrives in one response, so after replacing the
                                // data loadMoreEnd marks paging as finished.
                                moneyRedMsgAdapter.setNewData(msgDataList)
                                moneyRedMsgAdapter.loadMoreEnd()
                            } else {
                                // An empty or missing list resets the count so claim-all is
                                // ignored, greys its text, and shows the empty layout instead of
                                // rows.
                                totalRedPacket = 0
                                moneyRedMsgAdapter.setNewData(null)
                                findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffd1d1d1"))
                                val empty = View.inflate(this@CanGetMoneyRedMsgActivity, R.layout.empty_canget_moeny, null)
                                moneyRedMsgAdapter.setEmptyView(empty)
                                moneyRedMsgAdapter.loadMoreEnd(true)
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffd1d1d1"))
                            // The message is shown through whichever activity AppManager reports
                            // as current, not through this one.
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()
                        }
                        loadingPopup?.dismiss()
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        loadingPopup?.dismiss()
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
    }

    // 获取新红包信息
    private fun getRedPacketDet(orderNo: String) {
        // Fetches one packet by order number, then routes by who sent it and whether the user has
        // claimed it.
        loadingPopup?.show()
        RetrofitClient.api()
                .getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpWithData<RedPackInfo>>() {
                    override fun onSuccess(data: HttpWithData<RedPackInfo>) {
                        loadingPopup?.dismiss()
                        if (data.code == 2000) {
                            val redPackInfo = data.data
                            if (redPackInfo != null) {
                                // The user's id is read from MMKV and defaults to 0 when none is
                                // stored.
                                val selfUid = MMKV.defaultMMKV().decodeInt("user_id", 0)
                                // A packet the user sent opens the detail screen straight away,
                                // whether or not it has been claimed.
                                if (redPackInfo.sendUserId == selfUid) {
                                    // 说明是自己发的
                                    AppManager.AppManager.currentActivity().startActivity(Intent(AppManager.AppManager.currentActivity(), RedpackDetProActivity::class.java)
                                            .putExtra("orderNo", orderNo)
                                            .putExtra("targetId", ""))
                                } else {
                                    val hadGet = redPackInfo.hadGet
                                    // hadGet of 1 means claimed and opens the detail screen after
                                    // caching; null or any other value shows RedPacketDialog with
                                    // the order number, the fetched info and a
                                    // RedStateRefreshCallBack.
                                    if (hadGet != null && hadGet == 1) {
                                        // 有数据，看本地是否缓存了状态，如果已缓存就不缓存了否则储存到本地
                                        val byOrderNo = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo)
                                        if (byOrderNo == null || byOrderNo.isEmpty()) {
                                            // 没数据，存入本地数据库
                                            val redStateCache = RedStateCache()
                                            redStateCache.orderNo = orderNo
                                            redStateCache.state = 1
                                            val redStateCacheList = ArrayList<RedStateCache>()
                                            redStateCacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCacheList)
                                            EventBus.getDefault().post(RefreshRedState())
                                        }
                                        // 已经领取过，直接跳转红包详情
                                        AppManager.AppManager.currentActivity().startActivity(Intent(AppManager.AppManager.currentActivity(), RedpackDetProActivity::class.java)
                                                .putExtra("orderNo", orderNo)
                                                .putExtra("targetId", ""))
                                    } else {
                                        // 没领过，弹出领取红包按钮或者显示红包已过期
                                        XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo, data.data, 0, RedStateRefreshCallBack()))
                                                .show()
                                    }
                                }
                            } else {
                                // A success code without data is reported with the response
                                // message.
                                Toast.makeText(AppManager.AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()
                            }
                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        loadingPopup?.dismiss()
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
    }

    // 一键领取
    fun getAllRedPacket() {
        // Claims every packet matching the currType status filter, mapping 0/1/2 to 0/2/1 as
        // getCanGetRed does.
        loadingPopup?.show()
        var redStatus = currType
        if (currType == 1) {
            redStatus = 2
        } else if (currType == 2) {
            redStatus = 1
        }
        // 群组红包
        RetrofitClient.api()
                .getAllRedPacket(intent.getStringExtra("groupId"), redStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpNoData>() {
                    override fun onSuccess(data: HttpNoData) {
                        loadingPopup?.dismiss()
                        if (data.code == 2000) {
                            // On success the list is reloaded through getCanGetRed, so it then
                            // shows the status-filtered list rather than the last amount range.
                            getCanGetRed()
                            Toast.makeText(AppManager.AppManager.currentActivity(), "领取完成", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        loadingPopup?.dismiss()
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
    }

    // 按金额区间获取红包列表
    private fun getAllRedPacketNew(minNum: Int, maxNum: Int) {
        // Requests packets whose amount lies between minNum and maxNum and rebuilds the rows the
        // same way getCanGetRed does.
        loadingPopup?.show()
        // 群组红包
        RetrofitClient.api()
                .getAllRedPacketNew(intent.getStringExtra("groupId"), minNum, maxNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CanGetRedRec>() {
                    override fun onSuccess(data: CanGetRedRec) {
                        // Here the popup is dismissed before the response is processed, so it also
                        // closes on a non-2000 code.
                        loadingPopup?.dismiss()
                        if (data.code == 2000) {
                            // 重新渲染数据
                            msgDataListByTime.clear()
                            if (data.data != null && data.data.isNotEmpty()) {
                                // 显示领取
                                totalRedPacket = data.data.size
                                findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ff4A51F0"))
                                data.data.forEach { redData ->
                                    val message = ChatMoneyMessage()
                                    message.avatar = redData.sendAvatar
                                    message.name = redData.sendNickName
                                    message.createdAt = redData.createdAt.toLong() * 1000L
                                    message.msgType = ChatMoneyMessage.chatMsgRed
                                    message.spanSize = ChatMediaMessage.chatMsgDataSpan
                                    message.redData = redData

                                    // 时间
                                    val timeText = SimpleDateFormat("yyyy年MM月")
                                    var toe = timeText.format(redData.createdAt.toLong() * 1000L)
                                    val nowTime = timeText.format(System.currentTimeMillis())
                                    if (toe == nowTime) {
                                        toe = "本月"
                                    }
                                    if (msgDataListByTime[toe] == null) {
                                        msgDataListByTime[toe] = mutableListOf(message)
                                    } else {
                                        val msgDataListByTimeList = msgDataListByTime[toe]!!.toMutableList()
                                        msgDataListByTimeList.add(message)
                                        msgDataListByTime[toe] = msgDataListByTimeList
                                    }
                                }

                                val msgDataList = mutableListOf<ChatMoneyMessage>()
                                for (entry in msgDataListByTime) {
                                    val message = ChatMoneyMessage()
                                    message.msgType = ChatMediaMessage.chatMsgTime
                                    message.msgTime = entry.key
                                    message.spanSize = ChatMediaMessage.chatMsgTimeSpan
                                    msgDataList.add(message)
                                    msgDataList.addAll(entry.value)
                                }

                                moneyRedMsgAdapter.setNewData(null)
                                moneyRedMsgAdapter.notifyDataSetChanged()
                                moneyRedMsgAdapter.setNewData(msgDataList)
                                moneyRedMsgAdapter.notifyDataSetChanged()
                                moneyRedMsgAdapter.loadMoreEnd()
                            } else {
                                totalRedPacket = 0
                                moneyRedMsgAdapter.setNewData(null)
                                findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffd1d1d1"))
                                val empty = View.inflate(this@CanGetMoneyRedMsgActivity, R.layout.empty_canget_moeny, null)
                                moneyRedMsgAdapter.setEmptyView(empty)
                                moneyRedMsgAdapter.loadMoreEnd(true)
                            }
                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        loadingPopup?.dismiss()
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                    }
                })
    }

    private fun getLimitMoney() {
        RetrofitClient.api()
                .getLimitMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpWithData<String>>() {
                    override fun onSuccess(data: HttpWithData<String>) {
                        if (data.code == 2000) {
                            if (!data.data.isNullOrEmpty()) {
                                limitMoney = data.data
                            }
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                    }
                })
    }

    /**
     * 金额类型选择器
     */
    private fun initCostTypeOptionsPicker() {
        val activity = this
        sexOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                    currType = options1
                    msgDataListByTime.clear()
                    when (currType) {
                        0 -> activity.findViewById<TextView>(R.id.select_typetitle).text = "所有金额"
                        1 -> activity.findViewById<TextView>(R.id.select_typetitle).text = "<$limitMoney"+"元"
                        2 -> activity.findViewById<TextView>(R.id.select_typetitle).text = ">=$limitMoney"+"元"
                    }
                    getCanGetRed()
                }.setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(currType)//默认选中项
                .setBgColor(Color.WHITE) //滚轮整体背景
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE")) // 取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#FF1283FE")) // 确定按钮文字颜色
                .isRestoreItem(true)
                .setOutSideColor(0x50000000) // 外部遮罩颜色
                .build()
        sexOptions!!.setPicker(sexItems)
    }

    private fun initMoneyData() {
        // The first column holds lower bounds 0 to 99; the second holds upper bounds 0 to 99 plus
        // "100+".
        val money1 = arrayListOf<String>()
        for ( i in 0..99) {
            money1.add(i.toString())
        }
        val money2 = arrayListOf<String>()
        for ( i in 0..99) {
            money2.add(i.toString())
        }
        money2.add("100+")
        // On confirm the indices map back to numbers, with "100+" read as 9999; e.g. 5 and "100+"
        // show "5-100+" and request 5 to 9999, while 20 and 10 only show a toast and keep the
        // current list.
        moneyPicker = OptionsPickerBuilder(this) { options1, option2, _, _ ->
            val startNum = money1[options1].toInt()
            val endNum = if (money2[option2] == "100+") 9999 else money2[option2].toInt()
            if (startNum > endNum) {
                showToastMsg("最大区间不能小于最小区间")
                return@OptionsPickerBuilder
            }
            // The title shows the picked label rather than the number, so the open end reads
            // "100+" and not 9999.
            findViewById<TextView>(R.id.select_typetitle).text = "${startNum}-${money2[option2]}"
            getAllRedPacketNew(startNum, endNum)
        }.setTitleText("金额区间")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()

        // The linked picker takes one second-column list per first-column option, so the same
        // 101-item list is added 100 times, once per lower bound; every upper bound is offered for
        // every lower bound, which is why the confirm handler checks their order.
        val money2Full = arrayListOf<List<String>>()
        for ( i in 0..99) {
            money2Full.add(money2)
        }
        moneyPicker?.setPicker(money1, money2Full)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initView, so EventBus no longer keeps this activity as a
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
