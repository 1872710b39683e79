/*
 * Shows a pull-to-refresh list of nearby users built from a location fix, together with the
 * current user's recommendation status in a banner and an overflow menu. initView registers the
 * LiveData observers and then requests fine-location permission. A granted result runs through
 * getUserSex, the user-info observer and startLocation, which makes sure a gender is known, starts
 * a one-shot AMap fix guarded by an 8 s timer and ends in getNearByUser. Coordinates, gender and
 * recommendation status pass between steps through MMKV keys, so getNearByUser reads
 * user_lat/user_lng from storage. Each list response rebuilds the adapter and reconfigures the
 * banner from its status.
 */
package com.pritelor.hexun.kotlin.activity.find

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.NearByUser
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.RefreshRecState
import com.pritelor.hexun.java.adapter.NearByUserAdapter
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.NearBySelSexDialog
import com.pritelor.hexun.ui.dialog.NearByTipDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.viewmodel.FindViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_nearby.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides the base-class hooks (setRes, initView, initData), the activity is an EventBus
 * subscriber. It registers in initView and unregisters in onDestroy.
 */
class NearByActvitiy : BaseWithRightBarActivity() {

    /**
     * Built in initView as a loading popup with no animation and no shadow backdrop.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Reset to 1 by the swipe-to-refresh listener that getUserSex installs.
     */
    private var page:Int = 1
    private lateinit var userViewModel: UserInfoViewModel
    private lateinit var findViewModel: FindViewModel
    private var mAdapter: NearByUserAdapter? = null
    /**
     * 8-second location timeout started by startLocation. locationListener cancels it when any fix
     * or error arrives, and onDestroy cancels it too, so its onFinish runs only when no callback
     * came within 8 s.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Records the flag of the last getNearByUser call that actually sent a request. It is not
     * updated when the network check fails.
     */
    private var isRefresh: Boolean = false
    /**
     * Last successful fix, stored as Float. lat and lon stay 0f until locationListener gets
     * errorCode 0, so any postNearByUserInfo call made before then sends 0f, 0f.
     */
    private var lat: Float = 0f
    private var lon: Float = 0f
    /**
     * Gender posted with the location; 0 means it is not known yet. It is set from the dialog
     * choice or the cached user_sex in startLocation, and locationListener only posts when it is
     * non-zero.
     */
    private var gender: Int = 0
    /**
     * Created in initLocation with the application context and released in destroyLocation.
     * startLocation falls back to cached coordinates when it is null.
     */
    var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    // 权限结果只处理一次
    private var isStart = 0
    /**
     * Set to 1 when the 8 s location timeout finishes.
     */
    var isGetLocInfo = 0

    // 广告
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Created only by initTTSDKConfig and cleared in onDestroy.
     */
    private var mTTAdNative: TTAdNative? = null

    /**
     * Supplies the layout id through the base class's res field.
     */
    override fun setRes() {
        res = R.layout.activity_nearby
    }

    /**
     * Any RefreshRecState posted on EventBus triggers a fresh list request on the main thread. The
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshRecState(refreshRecState: RefreshRecState) {
        getNearByUser(false)
    }

    /**
     * Order matters here. Observers and the adapter are set up before initGrandLocation starts the
     * permission, user info and location chain, so every LiveData result has a handler and
     * mAdapter exists before any branch dereferences it with !!.
     */
    override fun initView() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //加载框初始化
        loadingPopup =
            XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中")
        tv_bar_title.setText("附近讯友")
        more_img.setImageResource(R.mipmap.icon_more)
        // 设置是否包含隐私政策
        AMapLocationClient.updatePrivacyShow((this), true, true)
        // 设置是否同意隐私政策
        AMapLocationClient.updatePrivacyAgree((this), true)

        //高德地图
        initLocation()
        // Both view models are scoped to this activity, so they survive configuration changes and
        // their LiveData delivers the latest value to newly attached observers.
        userViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        findViewModel = ViewModelProvider(this).get(FindViewModel::class.java)

        // Reached after getUserSex calls getUserInfo. On success (code 2000 with data) the server
        // gender is cached as user_sex. startLocation runs in every case, so on failure it uses
        // whatever user_sex was cached earlier.
        userViewModel.mineUserInfo.observe(this) {
            if (it.code == 2000 && it.data != null) {
                MMKV.defaultMMKV().encode("user_sex", it.data.gender)
            }
            startLocation()
        }
        // Every result of postNearByUserInfo triggers a list reload, whatever its code.
        userViewModel.updateNearbyInfo.observe(this) {
            getNearByUser(false)
        }
        // Each response replaces the whole list; there is no paging. Code 2000 rebuilds the
        // adapter and reconfigures the banner and menu from it.status, and any other code only
        // shows it.msg. The refresh spinner is stopped in all cases.
        userViewModel.getNearbyUser.observe(this) {
            if (it.code == 2000) {
                if (it.data != null) {
                    if (it.data!!.size > 0) {
                        // 保留列表中已有的广告项
                        var advData: NearByUser.DataDTO? = null
                        val adapterData = mAdapter?.getData()
                        for (index in 0 until adapterData?.size!!) {
                            if (adapterData.get(index).getItemType() == 1) {
                                advData = adapterData.get(index)
                                break
                            }
                        }
                        // The backing list is cleared directly, so the notify call is needed for
                        // the RecyclerView to drop the old rows before new ones are added.
                        mAdapter!!.getData().clear()
                        mAdapter!!.notifyDataSetChanged()
                        if (advData != null) {
                            mAdapter!!.addData(0, advData)
                        }
                        mAdapter?.addData(it.data)
                        mAdapter!!.notifyDataSetChanged()
                        rv_nearbyuser.invalidateItemDecorations()
                        // Marks loading as finished, since each response is treated as the
                        // complete result.
                        mAdapter!!.loadMoreEnd()
                    } else {
                        // An empty list is handled the same as a null data field below. Both clear
                        // every row, including a kept ad, and show the empty_nearby layout.
                        mAdapter!!.getData().clear()
                        mAdapter!!.notifyDataSetChanged()
                        val emptyView: View =
                            View.inflate(this@NearByActvitiy, R.layout.empty_nearby, null)
                        val emptyTitle = emptyView.findViewById<TextView>(R.id.empty_title)
                        emptyTitle.text = "暂无附近的人"

                        mAdapter!!.setEmptyView(emptyView)
                        mAdapter!!.loadMoreEnd()
                    }
                } else {
                    mAdapter!!.getData().clear()
                    mAdapter!!.notifyDataSetChanged()
                    val emptyView: View =
                        View.inflate(this@NearByActvitiy, R.layout.empty_nearby, null)
                    val emptyTitle = emptyView.findViewById<TextView>(R.id.empty_title)
                    emptyTitle.text = "暂无附近的人"
                    mAdapter!!.setEmptyView(emptyView)
                    mAdapter!!.loadMoreEnd()
                }
                // The status is cached before the switch so the menu handlers below read this
                // response's status. Example: status 10 stores 10, so the 10 branch keeps the
                // switch-to-hidden label and its choice posts 5. Status 5 flips the label, and the
                // choice posts 10.
                MMKV.defaultMMKV().encode("user_recstate", it.status)
                // Each branch rebinds the chat_more and nearby_recing click listeners, replacing
                // those set by initData or an earlier response.
                when (it.status) {
                    -1 -> {
                        // Status -1 applies the same title, visibility and PostRecActivity actions
                        // that initData sets up.
                        nearby_recing_title!!.text = "上推荐位"
                        nearby_recing!!.visibility = View.VISIBLE
                        chat_more.setOnClickListener {

                            var selList = arrayListOf<String>("上推荐")
                            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                .asCustom(
                                    BottomSelectDialog(this, selList,"") {

                                        startActivity(
                                            Intent(
                                                this,
                                                PostRecActivity::class.java
                                            )
                                        )

                                    }
                                ).show()

                        }
                        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    PostRecActivity::class.java
                                )
                            )
                        }
                    }
                    0 -> {
                        // Status 0 hides both the banner and the menu button and leaves empty
                        // click listeners.
                        nearby_recing!!.visibility = View.GONE
                        chat_more.visibility = View.GONE
                        chat_more.setOnClickListener {}
                        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {

                        }
                    }
                    5 -> {
                        // Statuses 5 and 10 differ only in the banner title. Both menus offer a
                        // single toggle whose label depends on the cached user_recstate.
                        nearby_recing_title!!.text = "隐身中..."
                        nearby_recing!!.visibility = View.VISIBLE
                        chat_more.setOnClickListener {

                            var ref = "切换至隐身状态"
                            if (MMKV.defaultMMKV().decodeInt("user_recstate", -1) == 5) {
                                ref = "切换至推荐状态"
                            }

                            var selList = arrayListOf<String>(ref)
                            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                .asCustom(
                                    BottomSelectDialog(this, selList,"") {

                                        // The dialog is shown before posting. The hideOrShowRec
                                        // observer then shows a toast and reloads, and that
                                        // reload's response rebuilds this menu.
                                        showDialog()

                                        // The action is chosen by comparing label text, so this
                                        // string must match the one assigned to ref above.
                                        if (ref == "切换至隐身状态") {
                                            userViewModel.postHideOrShowRec(5)
                                        } else {
                                            userViewModel.postHideOrShowRec(10)
                                        }

                                    }
                                ).show()

                        }
                        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    PostRecActivity::class.java
                                )
                            )
                        }
                    }

                    10 -> {
                        nearby_recing_title!!.text = "推荐中..."
                        nearby_recing!!.visibility = View.VISIBLE
                        chat_more.setOnClickListener {


                            var ref = "切换至隐身状态"
                            if (MMKV.defaultMMKV().decodeInt("user_recstate", -1) == 5) {
                                ref = "切换至推荐状态"
                            }

                            var selList = arrayListOf<String>(ref)
                            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                .asCustom(
                                    BottomSelectDialog(this, selList,"") {

                                        showDialog()

                                        if (ref == "切换至隐身状态") {
                                            userViewModel.postHideOrShowRec(5)
                                        } else {
                                            userViewModel.postHideOrShowRec(10)
                                        }

                                    }
                                ).show()

                        }
                        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    PostRecActivity::class.java
                                )
                            )
                        }
                    }

                    else -> {
                        // Any other status only rebinds the listeners to the PostRecActivity
                        // actions. The banner's title and visibility stay as initData or an
                        // earlier response left them.
                        chat_more.setOnClickListener {

                            var selList = arrayListOf<String>("上推荐")
                            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                .asCustom(
                                    BottomSelectDialog(this, selList,"") {

                                        startActivity(
                                            Intent(
                                                this,
                                                PostRecActivity::class.java
                                            )
                                        )

                                    }
                                ).show()

                        }
                        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    PostRecActivity::class.java
                                )
                            )
                        }
                    }
                }
            } else {
                showToastMsg(it.msg)
            }
            // Runs after success and failure alike, so a swipe refresh does not stay spinning
            // after a response.
            srl_nearbyuser.setRefreshing(false)
        }
        // On success the returned status is cached as user_recstate. A value of 5 picks the
        // hidden-state toast and any other value the recommend-state toast. The list then reloads,
        // which re-runs the status switch for the banner.
        userViewModel.hideOrShowRec.observe(this) {
            if (it.code == 2000) {

                MMKV.defaultMMKV().encode("user_recstate", it.data)
                if (it.data != 5) {
                    showToastMsg("切换至推荐状态成功")
                } else {
                    showToastMsg("切换至隐身状态成功")
                }
                getNearByUser(false)
            } else {
                showToastMsg(it.msg)
            }
        }
        // The ad loader is created only when user_vipstate reads 0 and private_code decodes to its
        // default, meaning nothing has been stored under that key.
        if (MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 0 && MMKV.defaultMMKV().decodeString("private_code", "") == "") {
            initTTSDKConfig()
        }

        // Created with no initial data. Later code uses it with !!, so it must exist before any
        // observer or permission branch runs.
        mAdapter = NearByUserAdapter(R.layout.item_nearby, null)
        rv_nearbyuser.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_nearbyuser.adapter = mAdapter
        // Only rows with no attached view and itemType 2 open UserHomeActivity, so taps on ad rows
        // (type 1) do nothing. targetId carries the user id as a string, and remarkSource is fixed
        // at 8.
        mAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as NearByUser.DataDTO?
            if (item != null) {
                if (item.view == null) {
                    if (item.itemType == 2) {
                        startActivity(
                            Intent(this, UserHomeActivity::class.java)
                                .putExtra("targetId",item.userId.toString())
                                .putExtra("remarkSource",8)
                        )
                    }
                }
            }
        }
        // getViewByPosition returns a child view only for a row that is currently bound, hence the
        // nullable casts. The tip container is hidden in place without changing the adapter data.
        mAdapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (view.getId() == R.id.nearby_tip_cancel) {
                val nearby_warningtip_parent =
                    baseQuickAdapter.getViewByPosition(
                        rv_nearbyuser,
                        i,
                        R.id.nearby_warningtip_parent
                    ) as RelativeLayout?
                nearby_warningtip_parent?.setVisibility(View.GONE)
            } else {
                val item = baseQuickAdapter.getItem(i) as NearByUser.DataDTO?
                if (item != null) {
                    if (item.view == null) {
                        if (item.getItemType() == 1) {
                            val delicon =
                                baseQuickAdapter.getViewByPosition(
                                    rv_nearbyuser,
                                    i,
                                    R.id.nearby_adv_delicon
                                ) as RelativeLayout?
                            val parent =
                                baseQuickAdapter.getViewByPosition(
                                    rv_nearbyuser,
                                    i,
                                    R.id.nearby_adv_appparent
                                ) as RelativeLayout?
                            if (delicon != null && delicon.getVisibility() == View.VISIBLE) {
                                delAppAdv();
                                parent!!.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        // Started last so the adapter and every observer exist before a permission result arrives.
        initGrandLocation()
    }

    /**
     * Gives the banner and menu the status -1 setup before any list response arrives, so they work
     * even if location or the request fails.
     */
    override fun initData() {
        nearby_recing_title!!.text = "上推荐位"
        nearby_recing!!.visibility = View.VISIBLE
        chat_more.setOnClickListener {
            var selList = arrayListOf<String>("上推荐")
            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(
                    BottomSelectDialog(this, selList,"") {

                        startActivity(
                            Intent(
                                this,
                                PostRecActivity::class.java
                            )
                        )

                    }
                ).show()

        }
        findViewById<LinearLayout>(R.id.nearby_recing).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    PostRecActivity::class.java
                )
            )
        }
    }


    /**
     * requestEach emits one result for the requested permission. If granted, the tip dialog is
     * shown while isshow_nearbytip is 0; otherwise getUserSex runs directly. If denied, the
     * no-location page is shown, and its button opens the app's permission settings.
     */
    private fun initGrandLocation() {
        RxPermissions(this)
            .requestEach(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe {
                // isStart is never reset in this class, so only the first result per activity
                // instance is acted on.
                if (isStart == 1) {
                    return@subscribe
                }
                isStart = 1
                if (it.granted) {
                    if (MMKV.defaultMMKV().decodeInt("isshow_nearbytip", 0) == 0) {
                        XPopup.Builder(this).dismissOnTouchOutside(true).dismissOnBackPressed(true)
                            .asCustom(NearByTipDialog(this, NearByTipCallback(this))).show()
                    } else {
                        getUserSex()
                    }
                } else if (it.shouldShowRequestPermissionRationale) {
                    // Denial with a rationale and permanent denial are handled the same way.
                    // isDestroyed is checked because the result arrives asynchronously and may
                    // come after the activity is gone.
                    if (!isDestroyed) {
                        if (srl_nearbyuser != null) {
                            srl_nearbyuser.setRefreshing(false)
                        }
                        val emptyView: View =
                            View.inflate(this, R.layout.empty_nolocation_page, null)
                        emptyView.findViewById<TextView>(R.id.goto_setting_btn)
                            .setOnClickListener {
                                XXPermissions.startPermissionActivity(this)
                            }
                        mAdapter!!.setEmptyView(emptyView)
                        mAdapter!!.loadMoreEnd()
                    }
                } else {
                    if (!isDestroyed) {
                        if (srl_nearbyuser != null) {
                            srl_nearbyuser.setRefreshing(false)
                        }
                        val emptyView: View =
                            View.inflate(this, R.layout.empty_nolocation_page, null)
                        emptyView.findViewById<TextView>(R.id.goto_setting_btn)
                            .setOnClickListener {
                                XXPermissions.startPermissionActivity(this)
                            }
                        mAdapter!!.setEmptyView(emptyView)
                        mAdapter!!.loadMoreEnd()
                    }
                }
            }
    }

    /**
     * Called from initView only when the vip/private_code check passes.
     */
    private fun initTTSDKConfig() {
        //创建 TTAdNative 对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
    }

    /**
     * Reads coordinates from MMKV rather than the lat/lon fields, so a position cached in an
     * earlier session is used when no fresh fix exists; missing keys read as 0f. When offline, the
     * adapter shows the disconnect view, and its retry button calls this method again with the
     * same isRefresh value.
     */
    fun getNearByUser(isRefresh: Boolean) {
        if (!CommonUtils.isNetworkAvailableAdd(this)) {
            val errorView: View = View.inflate(this, R.layout.common_net_disconnect, null)
            errorView.findViewById<TextView>(R.id.repeat_connect).setOnClickListener {
                getNearByUser(isRefresh)
            }
            mAdapter!!.setEmptyView(errorView)
            mAdapter!!.loadMoreEnd()
        } else {
            this.isRefresh = isRefresh
            userViewModel.getNearByUserList(
                MMKV.defaultMMKV().getFloat("user_lat", 0f),
                MMKV.defaultMMKV().getFloat("user_lng", 0f)
            )
        }
    }

    /**
     * Unregisters from EventBus, releases the location client, destroys any loaded ad and cancels
     * the timer so its onFinish cannot call getNearByUser after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        //销毁定位客户端，同时销毁本地定位服务。
        destroyLocation()
        if (mTTAd != null) {
            mTTAd!!.destroy()
            mTTAd = null
        }
        if (mTTAdNative != null) {
            mTTAdNative = null
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    // 高德地图
    private fun initLocation() {
        //初始化client
        locationClient = AMapLocationClient(this.applicationContext)
        // 设置定位参数
        locationOption = getDefaultOption()
        // Fallback when no client exists: cached coordinates count only if user_lat and user_lng
        // are both non-zero, otherwise the spinner stops and an error toast is shown. Example:
        // user_lat 31.2 with user_lng 0f counts as no cache.
        if (locationClient != null) {
            // 设置定位参数
            locationClient!!.setLocationOption(locationOption)
            // The listener is attached here, but no fix is requested until startLocation starts
            // the client.
            locationClient!!.setLocationListener(locationListener)
        } else {
            if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                    .getFloat("user_lng", 0f) != 0f
            ) {
                getNearByUser(false)
            } else {
                if (srl_nearbyuser != null) {
                    srl_nearbyuser.setRefreshing(false)
                }
                showToastMsg("定位失败 location null")
            }
        }
    }


    /**
     * Cancels the timeout first, so a result arriving within 8 s stops the timer from reloading
     * again. With errorCode 0 the fix is cached under user_lat/user_lng for getNearByUser, posted
     * with gender once gender is known, and the list reloads. An error code or a null result falls
     * back to cached coordinates, as in initLocation.
     */
    var locationListener: AMapLocationListener = AMapLocationListener { aMapLocation ->
        countDownTimer?.cancel()
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                // The Double coordinates are narrowed to Float because they are stored with MMKV's
                // float accessors.
                lat =
                    aMapLocation.latitude.toFloat() //获取纬度
                lon = aMapLocation.longitude.toFloat() //获取经度
                MMKV.defaultMMKV().encode("user_lat", lat)
                MMKV.defaultMMKV().encode("user_lng", lon)
                if (gender != 0) userViewModel.postNearByUserInfo(gender, lat, lon)
                getNearByUser(false)
            } else {
                if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                        .getFloat("user_lng", 0f) != 0f
                ) {
                    getNearByUser(false)
                } else {
                    if (srl_nearbyuser != null) {
                        srl_nearbyuser.setRefreshing(false)
                    }
                    showToastMsg("定位失败 错误码:" + aMapLocation.errorCode)
                }
            }
        } else {
            if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                    .getFloat("user_lng", 0f) != 0f
            ) {
                getNearByUser(false)
            } else {
                if (srl_nearbyuser != null) {
                    srl_nearbyuser.setRefreshing(false)
                }
                showToastMsg("定位失败，loc is null")
            }
        }
    }

    /**
     * Requests a single high-accuracy fix: setOnceLocation together with setOnceLocationLatest
     * asks for one result. The 10000 ms network timeout is longer than the 8 s timer in
     * startLocation, which can stop the client first. setLocationProtocol is called on the class
     * rather than on mOption.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否GPS优先
        mOption.isGpsFirst = false
        // 设置网络请求超时时间
        mOption.httpTimeOut = 10000
        // 设置定位间隔,默认2000ms
        mOption.interval = 2000
        // 设置是否返回地址信息（默认返回地址信息）
        mOption.isNeedAddress = true
        // 设置是否只定位一次,默认为false
        mOption.setOnceLocation(true)
        // 获取最近3s内精度最高的一次定位结果
        mOption.setOnceLocationLatest(true)
        // 设置是否使用传感器
        mOption.isSensorEnable = true
        // 设置是否开启wifi扫描，默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.isWifiScan = true
        // 设置使用的定位协议，默认为AMapLocationProtocol.HTTP，可选择HTTPS协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)

        // 设置是否使用缓存定位，默认为true
        mOption.isLocationCacheEnable = true
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
        return mOption
    }

    /**
     * The spinner and swipe-refresh listener are installed only here, after permission is granted,
     * so pull-to-refresh does nothing until then. The chain continues in the mineUserInfo observer
     * once getUserInfo answers.
     */
    fun getUserSex() {
        srl_nearbyuser.setRefreshing(true)
        srl_nearbyuser.setOnRefreshListener {
            page = 1
            getNearByUser(true)
        }
        userViewModel.getUserInfo()
    }

    /**
     * With no cached sex (0), the user picks one in NearBySelSexDialog before location starts;
     * otherwise the cached value is used. Either path posts gender with the current lat/lon
     * fields, which are still 0f before the first fix. It then starts a one-shot fix and an 8 s
     * CountDownTimer whose ticks do nothing.
     */
    private fun startLocation() {
        if (MMKV.defaultMMKV().decodeInt("user_sex", 0) == 0) {
            XPopup.Builder(this).dismissOnTouchOutside(true).dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(NearBySelSexDialog(this, object : NearBySelSexDialog.SelSexCallBack {
                    override fun sel(sex: Int) {
                        gender = sex
                        userViewModel.postNearByUserInfo(sex, lat, lon)
                        // This dialog path repeats the cached-sex path below, so a change to the
                        // fallback or the timeout must be made in both places.
                        if (locationClient == null) {
                            if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                                    .getFloat("user_lng", 0f) != 0f
                            ) {
                                getNearByUser(false)
                            } else {
                                if (srl_nearbyuser != null) {
                                    srl_nearbyuser.setRefreshing(false)
                                }
                                showToastMsg("定位失败 location null")
                            }
                        } else {
                            // 设置定位参数
                            locationClient?.setLocationOption(locationOption)
                            // 启动定位
                            locationClient?.startLocation()
                            // 超时处理
                            countDownTimer = object : CountDownTimer(8000, 1000) {
                                override fun onTick(l: Long) {}
                                // Runs only if locationListener has not cancelled the timer within
                                // 8 s. Both branches reload the list. Without cached coordinates,
                                // the request goes out with 0f, 0f and a timeout toast is shown.
                                override fun onFinish() {
                                    locationClient?.stopLocation()
                                    isGetLocInfo = 1
                                    if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                                            .getFloat("user_lng", 0f) != 0f
                                    ) {
                                        getNearByUser(false)
                                    } else {
                                        if (srl_nearbyuser != null) {
                                            srl_nearbyuser.setRefreshing(false)
                                        }
                                        getNearByUser(false)
                                        showToastMsg("获取位置信息超时")
                                    }
                                }
                            }
                            countDownTimer?.start()
                        }
                    }
                })).show()
        } else {
            gender = MMKV.defaultMMKV().decodeInt("user_sex", 0)
            userViewModel.postNearByUserInfo(
                MMKV.defaultMMKV().decodeInt(
                    "user_sex",
                    0
                ), lat, lon
            )
            if (locationClient == null) {
                if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                        .getFloat("user_lng", 0f) != 0f
                ) {
                    getNearByUser(false)
                } else {
                    if (srl_nearbyuser != null) {
                        srl_nearbyuser.setRefreshing(false)
                    }
                    showToastMsg("定位失败 location null")
                }
            } else {
                // 设置定位参数
                locationClient!!.setLocationOption(locationOption)
                // 启动定位
                locationClient!!.startLocation()
                // 超时处理
                countDownTimer = object : CountDownTimer(8000, 1000) {
                    override fun onTick(l: Long) {}
                    override fun onFinish() {
                        locationClient?.stopLocation()
                        isGetLocInfo = 1
                        if (MMKV.defaultMMKV().getFloat("user_lat", 0f) != 0f && MMKV.defaultMMKV()
                                .getFloat("user_lng", 0f) != 0f
                        ) {
                            getNearByUser(false)
                        } else {
                            if (srl_nearbyuser != null) {
                                srl_nearbyuser.setRefreshing(false)
                            }
                            getNearByUser(false)
                            showToastMsg("获取位置信息超时")
                        }
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    /**
     * The client was created by this activity, so its onDestroy must run. Nulling both fields
     * makes the null checks in startLocation and the timer's onFinish skip the client afterwards.
     */
    private fun destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient!!.onDestroy()
            locationClient = null
            locationOption = null
        }
    }

    fun delAppAdv() {
    }


}
