/*
 * Runs the group management screen. It loads group info through GroupInfoViewModel, fills the
 * switches and rows from it, and sends each toggle or picker choice back through a view model
 * update method. The result of each update arrives on a LiveData observed in initView, which also
 * hides the progress dialog. EventBus events refresh the cached red-packet settings and the
 * forbidden-chat row, and this screen posts events so other screens can refresh. The paid sentinel
 * feature is paid through WeChat or Alipay. The Alipay result comes back through mHandler; the
 * WeChat result comes back as a SendVipOpenMainCallBackWx event. initView must run before
 * initData, because initData uses the lateinit view model.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AliPayGroupMoney
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.bean.WxPay
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.OpenGroupProtect
import com.pritelor.hexun.event.RefreshGroupForbidden
import com.pritelor.hexun.event.RefreshGroupScore
import com.pritelor.hexun.event.RefreshRedSetting
import com.pritelor.hexun.event.SendVipOpenMainCallBackWx
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.event.UpdateGroupForbidQrcodeEvent
import com.pritelor.hexun.event.UpdateGroupQRStatusEvent
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.PayMasterDefendDialog
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import com.pritelor.hexun.ui.ripple_layout.RippleView
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupManagerSimpleActivity : BaseWithSupportBarActivity() {

    /**
     * Read from the "groupId" extra in getExtras. If the extra is missing it stays null, and every
     * click handler wrapped in mGroupId?.let does nothing.
     */
    var mGroupId: String?=null
    lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Rebuilt by initMoneyData each time group info arrives. It stays null until the first load,
     * so the ?.show() call does nothing before then.
     */
    var moneyPicker: OptionsPickerView<String>? = null

    //显示红包
    private var showRedPrice = 0
    private var showRedNotify = 0// 是否显示红包通知
    private var redLimit = 0
    private var redLimitCount: Int = 0
    private var redLimitNum = 0 //红包数量
    private var redLimitTime = 0 //红包时长
    /**
     * Created and registered in setRes, then used by postWxPayGroupMoney to send the PayReq.
     */
    private var api: IWXAPI? = null

    private val APP_ID = "YOUR_WX_APP_ID"

    /**
     * Holds 4 until group info overwrites it. The picker preselects index transAmount - 1, and the
     * edit_teafee row shows this value.
     */
    private var transAmount = 4 //茶费


    /**
     * Sets the layout resource and prepares the WeChat API before any payment can be started.
     */
    override fun setRes() {
        res = R.layout.activity_group_managepage
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    /**
     * A value of -1 in the event means "leave unchanged", so only fields with a real value are
     * copied. Example: an event with showRedPrice = 1 and every other field -1 changes only
     * showRedPrice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(refreshRedSetting: RefreshRedSetting) {
        if (refreshRedSetting.showRedPrice != -1) {
            //有值
            showRedPrice = refreshRedSetting.showRedPrice
        }

        if (refreshRedSetting.redNoticeShow != -1) {
            //有值
            showRedNotify = refreshRedSetting.redNoticeShow
        }

        if (refreshRedSetting.redLimit != -1) {
            //有值
            redLimit = refreshRedSetting.redLimit
        }
        if (refreshRedSetting.redCountLimit != -1) {
            //有值
            redLimitNum = refreshRedSetting.redCountLimit
        }
        if (refreshRedSetting.redLimitDuration != -1) {
            //有值
            redLimitTime = refreshRedSetting.redLimitDuration
        }


        if (refreshRedSetting.redLimitTimes != -1) {
            //有值
            redLimitCount = refreshRedSetting.redLimitTimes
        }

    }

    /**
     * This overload of the method name takes a different event type. It replaces the
     * cl_forbid_chat click listener, so the next tap passes the event's state instead of the
     * allForbiddenWords value from the last group info load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(refreshGroupForbidden: RefreshGroupForbidden) {
        findViewById<CommonSettingItem>(R.id.cl_forbid_chat).setSettingItemClickListener {

            mGroupId?.let {
                startActivity(
                    Intent(
                        this@GroupManagerSimpleActivity,
                        GroupForbiddenWdActivity::class.java
                    ).putExtra("groupId", mGroupId)
                        .putExtra("isForbiddenAll", refreshGroupForbidden.state)
                )

            }
        }
    }

    /**
     * Time in milliseconds of the last WeChat payment callback that was acted on. It is used to
     * drop repeated callbacks.
     */
    private var isWxPayCallBack: Long = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenMainCallBackWx) {
        if (!isDestroyed) {

            val curTime = System.currentTimeMillis()

            // Callbacks within 1200 ms of the last handled one are ignored. Example: one handled
            // at 5000 means 5800 is dropped, while 6300 (1300 ms later) is handled.
            if (curTime - isWxPayCallBack > 1200) {

                isWxPayCallBack = curTime
                showToastMsg("支付成功")
                EventBus.getDefault().post(RefreshGroupScore())
                // Reloads group info so the sentinel state and other fields reflect the payment.
                groupInfoViewModel.getGroupInfo(mGroupId)
            }
        }
    }

    override fun initView() {
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Must run before the observers and click handlers below read mGroupId.
        getExtras()

        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        // Runs on every group info load, including reloads after a payment. Each run reattaches
        // all listeners and rebuilds the picker.
        groupInfoViewModel.groupInfoData.observe(this) {
            // Inside apply, unqualified names resolve to the data object's fields first. That is
            // why the activity fields are assigned through this@GroupManagerSimpleActivity.
            it.data.apply {
                this@GroupManagerSimpleActivity.showRedPrice = showRedPrice
                this@GroupManagerSimpleActivity.showRedNotify = redNoticeShow
                this@GroupManagerSimpleActivity.redLimit = redLimit
                this@GroupManagerSimpleActivity.redLimitNum = redCountLimit
                this@GroupManagerSimpleActivity.redLimitTime = redLimitDuration
                this@GroupManagerSimpleActivity.redLimitCount = redLimitTimes
                this@GroupManagerSimpleActivity.transAmount = transAmount  //茶费
                if (StringUtils.isNotEmpty(groupAvatar)) {
                    Glide.with(this@GroupManagerSimpleActivity)
                        .load(groupAvatar)
                        .apply(
                            RequestOptions().transforms(
                                CircleCrop()
                            )
                        )
                        .skipMemoryCache(false)//不跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.iv_group_avatar))
                }

                // On the first load no listener is attached yet, so setting isChecked sends
                // nothing. On a reload the previous listener is still attached and fires only if
                // the new value differs from the current state.
                findViewById<Switch>(R.id.switch_btn_invite).isChecked =
                    inviteMasterVerify == 1

                findViewById<Switch>(R.id.switch_btn_protect_chat).isChecked =
                    groupMemberSave == 1

                findViewById<CommonSettingItem>(R.id.cl_forbid_chat).setSettingItemClickListener {
                    mGroupId?.let {
                        startActivity(
                            Intent(
                                this@GroupManagerSimpleActivity,
                                GroupForbiddenWdActivity::class.java
                            ).putExtra("groupId", mGroupId)
                                .putExtra("isForbiddenAll", allForbiddenWords)
                        )
                    }
                }

                // Shows the dialog, tells other screens the new QR status, and sends the update
                // tagged "invite_confirm". That tag matches neither branch of the
                // updateGroupInfoData observer, so the observer only hides the dialog.
                findViewById<Switch>(R.id.switch_btn_invite).setOnCheckedChangeListener { buttonView, isChecked ->
                    showDialog()
                    EventBus.getDefault().post(UpdateGroupQRStatusEvent(mGroupId!!,if (isChecked) 1 else 0))
                    groupInfoViewModel.updateGroupInfo(mGroupId, null, if (isChecked) 1 else 0, null, null, null, null, "invite_confirm")
                }



                // A sentinelFlag of 1 shows the opened text; any other value shows the not-opened
                // text.
                if (sentinelFlag == 1) {

                    findViewById<TextView>(R.id.defend_state).text = "已开通"

                } else {
                    findViewById<TextView>(R.id.defend_state).text = "未开通"
                }

                // The dialog callback's second argument picks the payment route: 1 goes to WeChat,
                // and any other value goes to Alipay. Both use request type 71.
                findViewById<RippleView>(R.id.ll_defendstate).setOnClickListener {

                    XPopup.Builder(this@GroupManagerSimpleActivity)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            PayMasterDefendDialog(
                                this@GroupManagerSimpleActivity,
                                groupSentinelPrice,
                                sentinelEndAt,
                                sentinelFlag
                            ) { _, pay ->
                                if (pay == 1) postWxPayGroupMoney(71) else postAliPayGroupMoney(
                                    71
                                )
                            }
                        )
                        .show()
                }

                // The sentinel row is shown only when hasSentinelAuthority is 1.
                if (hasSentinelAuthority == 1) {

                    findViewById<RippleView>(R.id.ll_defendstate).visibility = View.VISIBLE
                } else {

                    findViewById<RippleView>(R.id.ll_defendstate).visibility = View.GONE
                }

                // The dialog shown here is hidden by the updateGroupProtectData observer.
                findViewById<Switch>(R.id.switch_btn_protect_chat).setOnCheckedChangeListener { buttonView, isChecked ->
                    showDialog()
                    groupInfoViewModel.updateGroupProtect(mGroupId, if (isChecked) 1 else 0)
                }

                findViewById<Switch>(R.id.switch_forbidden_qrcode).isChecked =
                    forbidQrcode == 1
                // The dialog is hidden by the updateGroupForbidQrcode observer, which also posts
                // the new value.
                findViewById<Switch>(R.id.switch_forbidden_qrcode).setOnCheckedChangeListener { buttonView, isChecked ->
                    showDialog()
                    groupInfoViewModel.updateGroupForbidQrcodeInfo(
                        mGroupId,
                        if (isChecked) 1 else 0
                    )
                }
                //编辑茶费
                initMoneyData(transAmount)


                // Passes this load's group fields to GroupManagerSimpleMoneyLevelObserver along
                // with the activity.
                getMoneyLevel(this.groupNumber, groupRole, localPower, localRedPower, transToMasterFlag,transAmount)
            }
        }

        // The pair holds the response first and the flag tag given to the update call second. A
        // code other than 2000 shows the response message; otherwise the flag picks how the UI
        // changes.
        groupInfoViewModel.updateGroupInfoData.observe(this) {
            if (it.first.code != 2000) {

                it.first.msg?.let { it1 -> it1.showToast() }
            } else {
                val flag = it.second
                if (flag == "sendTeaShow") {
                    // Reads the switch's current state. When it is on, the fee row is shown with
                    // transAmount and its click opens the picker; when it is off, the row is
                    // hidden.
                    if (findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.isChecked) {
                        findViewById<CommonSettingItem>(R.id.edit_teafee).setSettingItemClickListener {

                        }
                        findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.isChecked = true
                        findViewById<CommonSettingItem>(R.id.edit_teafee).right_tv.text = transAmount.toString()
                        findViewById<CommonSettingItem>(R.id.edit_teafee).setSettingItemClickListener {
                            moneyPicker?.show()
                        }
                        findViewById<CommonSettingItem>(R.id.edit_teafee).visibility= View.VISIBLE

                    }else{
                        findViewById<CommonSettingItem>(R.id.edit_teafee).visibility= View.GONE
                    }
                    // Posts an empty string as the id when mGroupId is null.
                    EventBus.getDefault().post(UpdateGroupEvent(mGroupId?:""))

                } else if (flag == "teaAmount") {
                    // For a tea fee update, the response's msg field is shown as the new fee text.
                    findViewById<CommonSettingItem>(R.id.edit_teafee).right_tv.text = it.first.msg
                }

            }
            // Runs for every outcome, matching the showDialog call made before each update.
            hideDialog()
        }

        groupInfoViewModel.updateGroupProtectData.observe(this) {
            if (it.code == 2000) {
                val openGroupProtect = OpenGroupProtect()
                openGroupProtect.groupId = mGroupId
                // The !! here requires the response to carry data whenever the code is 2000.
                openGroupProtect.isOpen = it.data!!
                EventBus.getDefault().post(openGroupProtect)
                if (it.data != null && it.data == 1) {
                    showToastMsg("开启群保护成功")
                } else {
                    showToastMsg("关闭群保护成功")
                }

            } else {
                // Sets the switch to checked unless data equals 1. If this changes the switch
                // state, the listener attached in the group info observer fires again.
                findViewById<Switch>(R.id.switch_btn_protect_chat).isChecked =
                    it.data == null || it.data != 1
                showToastMsg(it.msg)
            }
            hideDialog()

        }

        // On success with a non-empty URL, the avatar is shown and also pushed to the IM group.
        // The success toast appears even when the URL is empty.
        groupInfoViewModel.groupAvatar.observe(this) {
            if (it.code == 2000) {

                if (StringUtils.isNotEmpty(it.data)) {
                    Glide.with(this@GroupManagerSimpleActivity)
                        .load(it.data)
                        .apply(
                            RequestOptions().transforms(
                                CircleCrop()
                            )
                        )
                        .skipMemoryCache(false)//不跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.iv_group_avatar))

                    val v2TIMGroupInfo = V2TIMGroupInfo()

                    // The IM group ID is the server group id with a "hxg_" prefix. For example, id
                    // "42" becomes "hxg_42".
                    v2TIMGroupInfo.groupID = "hxg_" + mGroupId

                    v2TIMGroupInfo.faceUrl = it.data
                    V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, GroupManagerSimpleSetAvatarCallback())

                }
                showToastMsg("修改成功")
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        }

        groupInfoViewModel.updateGroupForbidQrcode.observe(this) {
            if (it.first.code == 2000) {
                EventBus.getDefault().post(UpdateGroupForbidQrcodeEvent(mGroupId!!, it.second!!))
            } else {

                it.first.msg?.let { it1 -> it1.showToast() }
            }
            hideDialog()
        }


        // The cached red-packet settings go out as extras. Note that showRedPrice travels under
        // the key "showRedMoney".
        findViewById<CommonSettingItem>(R.id.item_group_manager_redpacket).setSettingItemClickListener {
            mGroupId?.let {
                startActivity(
                    Intent(
                        this@GroupManagerSimpleActivity,
                        GroupRedManageActivity::class.java
                    ).putExtra("groupId", mGroupId)
                        .putExtra("showRedMoney", showRedPrice)
                        .putExtra("showRedNotify", showRedNotify)
                        .putExtra("redLimit", redLimit)
                        .putExtra("redLimitNum", redLimitNum)
                        .putExtra("redLimitTime", redLimitTime)
                        .putExtra("redLimitCount", redLimitCount)
                )
            }
        }

        findViewById<CommonSettingItem>(R.id.item_group_enterrec).setSettingItemClickListener {
            mGroupId?.let {
                startActivity(
                    Intent(
                        this@GroupManagerSimpleActivity,
                        GroupJoinRecActivity::class.java
                    ).putExtra("groupId", mGroupId)
                )
            }
        }


        findViewById<CommonSettingItem>(R.id.item_group_manager_money).setSettingItemClickListener {
            mGroupId?.let {
                GroupMemberMoneyListActivity.actionStart(
                    this@GroupManagerSimpleActivity,
                    mGroupId!!,
                    0,
                    5
                )
            }

        }

        // Both choices request the same two permissions; only the result handler differs between
        // the camera and album paths.
        findViewById<RippleView>(R.id.ll_avatar).setOnClickListener {
            val list = arrayListOf<String>("拍照", "从相册选择")
            XPopup.Builder(this@GroupManagerSimpleActivity)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(BottomSelectDialog(this@GroupManagerSimpleActivity, list, "") {

                    // it is the index of the tapped entry in list: 0 is the first entry and 1 the
                    // second.
                    when (it) {
                        0 -> {
                            RxPermissions(this@GroupManagerSimpleActivity)
                                .request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                )
                                .subscribe(GroupManagerSimpleCameraPermissionResult(this))
                        }
                        1 -> {
                            RxPermissions(this@GroupManagerSimpleActivity)
                                .request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                )
                                .subscribe(GroupManagerSimpleAlbumPermissionResult(this))
                        }

                    }
                })
                .show()
        }

        tv_bar_title.text = "群管理"

    }

    /**
     * Leaves mGroupId null when the intent has no extras or no "groupId" key.
     */
    private fun getExtras() {
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                mGroupId = bundle.getString("groupId")
            }
        }
    }


    companion object {
        /**
         * Puts the id under the "groupId" key, which getExtras and both payment methods read.
         */
        fun actionStart(context: Context, groupId: String) {
            val intent = Intent(context, GroupManagerSimpleActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * The result arrives through the groupInfoData observer set up in initView.
     */
    override fun initData() {
        groupInfoViewModel.getGroupInfo(mGroupId)
    }


    /**
     * Reads the group id straight from the intent rather than from mGroupId. Code 2000 starts the
     * Alipay flow; any other code shows the server message.
     */
    fun postAliPayGroupMoney(rType: Int) {
        showDialog()

        RetrofitClient.api().postAliPayGroupMoney(
            rType, intent.getStringExtra("groupId")
        )

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AliPayGroupMoney>() {
                override fun onSuccess(data: AliPayGroupMoney) {
                    hideDialog()
                    if (data.code != null && data.code == 2000) {
                        // payV2 blocks until the payment flow ends, so it runs on a new thread.
                        // Its result map goes to mHandler with what = 0 so it is handled on the
                        // main thread.
                        val payRunnable = Runnable {
                            val alipay = PayTask(
                                this@GroupManagerSimpleActivity
                            )
                            val result = alipay.payV2(data.data.body, true)
                            val msg = Message()
                            msg.what = 0
                            msg.obj = result
                            mHandler.sendMessage(msg)

                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()

                    } else {

                        showToastMsg(data.msg)
                    }


                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    hideDialog()
                    showToastMsg(errorMessage)

                }
            })

    }

    fun getAPP_ID(): String {
        return APP_ID
    }


    /**
     * Builds a PayReq from the server's order data and hands it to the WeChat API. The outcome
     * comes back later as a SendVipOpenMainCallBackWx event handled in Event.
     */
    fun postWxPayGroupMoney(rType: Int) {

        showDialog()
        RetrofitClient.api().postWxPayGroupMoney(
            rType, intent.getStringExtra("groupId")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WxPay>() {
                override fun onSuccess(bean: WxPay) {

                    hideDialog()
                    if (bean.code != null && bean.code == 2000) {
                        val request = PayReq()
                        request.appId = bean.data.appid
                        request.partnerId = bean.data.partnerId
                        request.prepayId = bean.data.prepayId
                        request.packageValue = bean.data.packageVal
                        request.nonceStr = bean.data.nonceStr
                        // PayReq takes the timestamp as a string, so the numeric value is
                        // converted.
                        request.timeStamp = bean.data.timestamp.toString() + ""
                        request.sign = bean.data.sign
                        api?.sendReq(request)

                    } else {
                        showToastMsg(bean.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    hideDialog()
                    showToastMsg(errorMessage)

                }
            })
    }

    private fun getMoneyLevel(
        groupNum: Int,
        groupRole: Int,
        localPower: Int,
        localRedPower: Int,
        transToMasterFlag: Int,
        transAmount: Int
    ) {


        // Fetches the money level for mGroupId. All handling of the result is done by the observer
        // built from the parameters.
        RetrofitClient.api().getMoneyLevel(mGroupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GroupManagerSimpleMoneyLevelObserver(
                    localPower,
                    localRedPower,
                    transToMasterFlag,
                    this,
                    transAmount,
                    groupRole,
                    groupNum
                )
            )




    }


    //茶费下拉菜单
    private fun initMoneyData(transAmount: Int) {

        // Options run from "1" to "99", because until excludes 100, so index i holds the value i +
        // 1. Example: transAmount 4 preselects index 3, which is "4", and picking index 4 sends
        // "5".
        val list = mutableListOf<String>()
        for (i in 1 until 100) {
            list.add("$i")
        }
        moneyPicker = OptionsPickerBuilder(this) { options1, option2, options3, v ->

            val teaAmount = list[options1]

            // The update is tagged "teaAmount", so the updateGroupInfoData observer writes the
            // response message into the fee row.
            groupInfoViewModel.updateTeaAmount(mGroupId, teaAmount,"teaAmount")
        }.setTitleText("设置茶费")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20).setSelectOptions(transAmount - 1).build<String>()



        moneyPicker?.setPicker(list)
    }
    /**
     * The handler is created during activity construction, so it is tied to the main looper. That
     * lets the payment thread post results that are safe to apply to the UI.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            if (msg.what == 0) {
                // msg.obj is the map returned by payV2 on the payment thread.
                val payResult =
                    PayResult(msg.obj as Map<String?, String?>)
                val resultStatus = payResult.resultStatus
                // "9000" takes the success path: a toast, a score refresh event and a group info
                // reload. "6001" shows the cancelled message, and any other status shows the
                // failure text built from payResult.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToastMsg("支付成功")
                    EventBus.getDefault().post(RefreshGroupScore())

                    groupInfoViewModel.getGroupInfo(mGroupId)
                } else {
                    if (payResult.resultStatus == "6001") {
                        showToastMsg("已取消支付")
                    } else {
                        showToastMsg("支付失败:$payResult")
                    }

                }

            }


        }
    }

    override fun onDestroy() {
        // Matches the registration in initView, so no EventBus event is delivered after the screen
        // is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
