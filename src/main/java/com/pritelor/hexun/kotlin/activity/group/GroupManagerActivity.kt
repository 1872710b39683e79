/*
 * Shows and edits the management settings of one chat group, whose id comes from the launching
 * intent. GroupInfoViewModel is the hub. initData asks it for group info. The observers registered
 * in initView fill the screen, cache red-packet and fee values in fields, and attach listeners
 * that send changes back through the same ViewModel. EventBus events from other screens either
 * trigger a re-fetch or patch the cached fields, so the activity registers in initView and
 * unregisters in onDestroy. Paid protection is bought through Alipay, whose blocking call runs on
 * a worker thread and reports to mHandler, or through the WeChat SDK.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AliPayGroupMoneyNew
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.bean.WxPay
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.OpenGroupProtect
import com.pritelor.hexun.event.RefreshGoupSize
import com.pritelor.hexun.event.RefreshGroupForbidden
import com.pritelor.hexun.event.RefreshGroupManager
import com.pritelor.hexun.event.RefreshGroupScore
import com.pritelor.hexun.event.RefreshRedSetting
import com.pritelor.hexun.event.RefreshVipState
import com.pritelor.hexun.event.SendVipOpenMainCallBackWx
import com.pritelor.hexun.event.TransferGroupMasterEvent
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.event.UpdateGroupForbidQrcodeEvent
import com.pritelor.hexun.event.UpdateGroupQRStatusEvent
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.PayMasterDefendDialog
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
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_group_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupManagerActivity :BaseWithSupportBarActivity(){
    /**
     * Group id read from the intent extras in getExtras. It stays null if no extras arrived, so
     * most navigation listeners check it before starting another screen.
     */
    internal var mGroupId : String?=null
    /**
     * These six red-packet values are copied from each group-info response and may be patched by
     * RefreshRedSetting. They are forwarded as extras when GroupRedManageActivity is opened.
     */
    private var showRedPrice = 0
    private var showRedNotify = 0
    private var redLimit = 0
    private var redLimitNum = 0
    private var redLimitTime = 0
    private var redLimitCount = 0
    /**
     * Tea fee amount. It holds 4 until the first group info arrives, and is then shown in
     * edit_teafee after the tea switch is turned on.
     */
    private var transAmount = 4
    /**
     * True only while the protect switch is being set back after a failed update. This stops its
     * listener from sending a second update request.
     */
    private var protectReverting = false
    lateinit var groupInfoViewModel : GroupInfoViewModel
    /**
     * Time in milliseconds of the last payment-success event that was accepted. Starting at 0, the
     * first event always passes the 1200 ms gap check.
     */
    private var isWxPayCallBack : Long = 0
    val APP_ID = "YOUR_WECHAT_APP_ID"
    private var api : IWXAPI ?=null
    /**
     * Sets the layout and creates and registers the WeChat API object that postWxPayGroupMoney
     * later uses to send a PayReq.
     */
    override fun setRes() {
        res = R.layout.activity_group_manager

        api = WXAPIFactory.createWXAPI(this,APP_ID,true)

        api?.registerApp(APP_ID)
    }

    /**
     * EventBus picks a subscriber by its parameter type, so these two same-named methods handle
     * different events. Both re-fetch group info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshVipState(refreshVipState: RefreshVipState) {
        groupInfoViewModel.getGroupInfo(mGroupId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshVipState(refreshGoupSize: RefreshGoupSize) {
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenMainCallBackWx){
        // Skips the work if the activity is already destroyed, since the refresh would touch a
        // dead screen.
        if (!isDestroyed){
            // Example of the gap check: events at 10 000 ms and 10 800 ms are 800 apart, so the
            // second one is dropped. One at 11 300 ms is 1 300 after the last accepted event and
            // is handled.
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated WeChat pay callbacks arriving within 1.2 seconds
            if (currentTimeMillis - isWxPayCallBack>1200){
                isWxPayCallBack = currentTimeMillis

                showToastMsg("支付成功")
                EventBus.getDefault().post(RefreshGroupScore())

                groupInfoViewModel.getGroupInfo(mGroupId)
            }

        }
    }

    override fun initView() {
        // Guards against registering twice, which EventBus rejects, if initView runs again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Reads mGroupId first, because every ViewModel call and listener below passes it.
        getExtras()
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // Runs on every group-info response. Listeners are re-attached each time, so they capture
        // the latest groupInfo.
        groupInfoViewModel.groupInfoData.observe(this, Observer {
            if (it.data != null) {
                val groupInfo = it.data
                showRedPrice = it.data.showRedPrice
                showRedNotify = it.data.redNoticeShow
                redLimit = it.data.redLimit
                redLimitNum = it.data.redCountLimit

                redLimitTime = it.data.redLimitDuration
                redLimitCount = it.data.redLimitTimes



                transAmount = it.data.transAmount
                // The avatar is loaded only when the URL is non-empty, so the previous image stays
                // in place otherwise.
                if(StringUtils. isNotEmpty(it.data.groupAvatar)){
                    Glide.with(this)
                            .load(it.data.groupAvatar).apply(RequestOptions().transforms( CircleCrop()))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_group_avatar)
                }

                // Only a groupRole value of 10 shows the robot settings entry.
                if(it.data.groupRole==10){
                    item_group_manager_robot.visibility=View.VISIBLE
                }else{
                    item_group_manager_robot.visibility=View.GONE
                }

                switch_btn_invite.isChecked = it.data.inviteMasterVerify == 1
                tv_scale_count.text = it.data.groupType.toString() + "人群"
                ll_scale.setOnClickListener {
                    // Any non-empty "private_code" value stored in MMKV blocks the scale screen
                    // and shows a toast instead.
                    if (MMKV.defaultMMKV().decodeString("private_code", "") != "") {
                        showToastMsg("已达到最大群规模人数")
                        return@setOnClickListener
                    }
                    if (mGroupId!=null) startActivity(Intent(this,IncreaseGroupActivity::class.java).putExtra("groupSize",groupInfo.groupType)
                            .putExtra("groupId", mGroupId!!).putExtra("thousandEndAt", intent.getLongExtra("thousandEndAt", 0L)))

                }
                if (it.data.sentinelFlag == 1) {
                    defend_state.text = "已开通"
                } else {
                    defend_state.text = "未开通"
                }

                ll_defendstate.setOnClickListener {
                    // The purchase dialog opens if either power flag is 0. Only when both are
                    // non-zero does the toast say the feature is already on. In the dialog, which
                    // == 1 pays through WeChat and any other value pays through Alipay, both with
                    // rType 71.
                    if (groupInfo.localPower == 0 || groupInfo.localRedPower == 0) {
                        XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                .asCustom(PayMasterDefendDialog(this, groupInfo.groupSentinelPrice, groupInfo.sentinelEndAt, groupInfo.sentinelFlag) { _, which ->
                                    if(which==1){
                                        postWxPayGroupMoney(71)
                                    }else{
                                        postAliPayGroupMoney(71)
                                    }



                                }).show()
                    } else {
                        showToastMsg("群特权已默认开通该功能")
                    }


                }
                if (it.data.hasSentinelAuthority == 1) {
                    ll_defendstate.visibility = View.VISIBLE
                } else {
                    ll_defendstate.visibility = View.GONE
                }
                switch_btn_protect_chat.isChecked = it.data.groupMemberSave == 1


                cl_forbid_chat.setSettingItemClickListener {

                    if (mGroupId!=null)  startActivity(Intent(this, GroupForbiddenWdActivity::class.java).putExtra("groupId", mGroupId!!).putExtra("isForbiddenAll", groupInfo.allForbiddenWords))

                }
                // Each toggle shows the progress dialog, posts the new QR status, and saves it
                // under the "invite_confirm" key. The progress dialog is dismissed in the
                // updateGroupInfoData observer.
                switch_btn_invite.setOnCheckedChangeListener { _, isChecked ->
                    showDialog()
                    EventBus.getDefault().post(UpdateGroupQRStatusEvent(mGroupId!!, if (isChecked) 1 else 0))
                    groupInfoViewModel.updateGroupInfo(mGroupId, null, if (isChecked) 1 else 0, null, null, null,null, "invite_confirm")

                }
                switch_btn_protect_chat.setOnCheckedChangeListener { _, isChecked ->
                    if (protectReverting) return@setOnCheckedChangeListener
                    showDialog()
                    // Sends 1 for on and 0 for off. If the request fails, the
                    // updateGroupProtectData observer sets the switch back.
                    groupInfoViewModel.updateGroupProtect(mGroupId, if (isChecked) 1 else 0)
                }
                switch_forbidden_qrcode.isChecked = it.data.forbidQrcode == 1
                switch_forbidden_qrcode.setOnCheckedChangeListener { p0, isChecked ->
                    showDialog()
                    groupInfoViewModel.updateGroupForbidQrcodeInfo(mGroupId, if (isChecked) 1 else 0)
                }
                //手续费等级
                initMoneyData(it.data.transAmount)
                // Asks the server for the fee level. The group values passed in are handed on to
                // the response observer.
                getMoneyLevel(
                    it.data.groupNumber, it.data.groupRole, it.data.localPower, it.data.localRedPower,
                    it.data.transToMasterFlag, it.data.transAmount
                )

                // Counts members whose groupRole is 5. For example, three such members show "3人",
                // and none hides the count.
                if (it.data.groupMembers != null && it.data.groupMembers.isNotEmpty()) {
                    val member=it.data.groupMembers
                    val admin = ArrayList<String>()
                    member.forEach {
                        if(it.groupRole==5){
                            admin.add(it.userId.toString())
                        }

                    }
                    if(admin.isNotEmpty()){
                        item_group_manage_setnum.text="${admin.size}人"
                        item_group_manage_setnum.show()
                    }else{
                        item_group_manage_setnum.hide()
                    }


                }else{
                    item_group_manage_setnum.hide()
                }


            }
        })
        // Receives a pair of the response and the key that was updated. On success, "sendTeaShow"
        // shows or hides the fee row to match the switch, and "teaAmount" puts the response msg
        // into the fee row. Any other code shows the message as a toast. The progress dialog is
        // always dismissed.
        groupInfoViewModel.updateGroupInfoData.observe(this, Observer {
            if (it.first.code == 2000) {
                if (it.second == "sendTeaShow") {
                    if(item_sendtea.switch_btn.isChecked){
                        // Clears the row's click listener, sets the text, then attaches the picker
                        // listener again.
                        edit_teafee.setSettingItemClickListener {  }
                        item_sendtea.switch_btn.isChecked=true
                        edit_teafee.right_tv.text = transAmount.toString()
                        edit_teafee.setSettingItemClickListener { moneyPicker?.show() }
                        edit_teafee.visibility=View.VISIBLE
                    }else{
                        edit_teafee.visibility=View.GONE
                    }


                    // Uses an empty id if mGroupId is null, so the event is still posted.
                    EventBus.getDefault().post(UpdateGroupEvent(mGroupId?:""))
                } else if (it.second == "teaAmount") {
                    edit_teafee.right_tv.text = it.first.msg
                }
            } else {
                it.first.msg?.showToast()
            }
            hideDialog()
        })
        groupInfoViewModel.updateGroupProtectData.observe(this, Observer { baseBean ->
            if (baseBean.code == 2000) {
                val event = OpenGroupProtect()
                event.groupId = mGroupId
                // The response data is the new protect state. It is forwarded so other screens can
                // update, and it picks which toast to show.
                event.setIsOpen(baseBean.data!!)

                EventBus.getDefault().post(event)
                if (baseBean.data == 1) {
                    showToastMsg("开启群保护成功")
                } else {
                    showToastMsg("关闭群保护成功")
                }
            } else {
                // On failure, data != 1 is assigned back to the switch. For example, data 1 sets
                // it off and anything else sets it on. The flag keeps the switch listener from
                // sending another request meanwhile.
                protectReverting = true
                switch_btn_protect_chat.isChecked = baseBean.data != 1
                protectReverting = false
                showToastMsg(baseBean.msg)
            }
            hideDialog()
        })

        // On success with a URL, shows the new avatar and also sets the IM group's face URL. The
        // IM group id is the server id with the "hxg_" prefix. The success toast appears even when
        // the URL is empty.
        groupInfoViewModel.groupAvatar.observe(this, Observer {
            if (it.code == 2000){
                if(StringUtils. isNotEmpty(it.data)){
                    Glide.with(this)
                            .load(it.data).apply(RequestOptions().transforms( CircleCrop()))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_group_avatar)
                    val modifyInfo = V2TIMGroupInfo()
                    modifyInfo.groupID = "hxg_" + mGroupId
                    modifyInfo.faceUrl = it.data

                    V2TIMManager.getGroupManager().setGroupInfo(modifyInfo, GroupManagerSetAvatarCallback())
                }
                showToastMsg("修改成功")
            }else{
                showToastMsg(it.msg)
            }
            hideDialog()
        })

        groupInfoViewModel.updateGroupForbidQrcode.observe(this, Observer {
            if (it.first.code != 2000) {
                it.first.msg?.showToast()
            } else {

                // On success, posts the group id and the new forbid-QR value from the pair's
                // second element.
                EventBus.getDefault().post(UpdateGroupForbidQrcodeEvent(mGroupId!!, it.second!!))
            }
            hideDialog()
        })

        tv_bar_title.text = "群管理"
        item_group_manager_change.setSettingItemClickListener {if(mGroupId != null)  GroupManagerChangeActivity.actionStart(this, mGroupId!!) }

        item_group_manager_robot.setSettingItemClickListener {  if(mGroupId != null)  GroupManagerRobotActivity.actionStart(this, mGroupId!!) }
        item_group_manage_set.setOnRippleCompleteListener {  GroupManagerAddActivity.actionStart(this, mGroupId?:"") }

        item_group_manager_redpacket.setSettingItemClickListener {
            if (mGroupId != null) startActivity(Intent(this, GroupRedManageActivity::class.java).putExtra("groupId", mGroupId).putExtra("showRedMoney",showRedPrice).putExtra("showRedNotify",showRedNotify)
                    .putExtra("redLimit",redLimit).putExtra("redLimitNum",redLimitNum).putExtra("redLimitTime",redLimitTime).putExtra("redLimitCount",redLimitCount),)
        }
        // Managers (isManager == 1) open the money list with 0 as the protect flag. Others pass
        // the isOpenProtect extra through. Both pass the groupRole extra.
        item_group_manager_money.setSettingItemClickListener {
            if (mGroupId != null)
                if (intent.getIntExtra("isManager", 0) == 1) {
                    GroupMemberMoneyListActivity.actionStart(this, mGroupId!!, 0,
                        intent.getIntExtra("groupRole", 0)
                    )
                } else {
                    GroupMemberMoneyListActivity.actionStart(
                        this, mGroupId!!,
                        intent.getIntExtra("isOpenProtect", 0),
                        intent.getIntExtra("groupRole", 0)
                    )
                }
        }
        item_group_enterrec.setSettingItemClickListener {
            if (mGroupId != null)
                startActivity(Intent(this, GroupJoinRecActivity::class.java).putExtra("groupId", mGroupId))
        }

        ll_avatar.setOnClickListener {
            val list = arrayListOf("拍照", "从相册选择")

            // Both choices request storage and camera permissions. Position 0 hands the result to
            // the camera handler and position 1 to the album handler.
            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    .asCustom(BottomSelectDialog(this, list, "") { position ->

                        // 0: take a photo, 1: choose from the gallery
                        when (position) {
                            0 -> {
                                val permissions = RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                                val onPermissionResult = GroupManagerCameraPermissionResult(this)
                                permissions.subscribe { onPermissionResult.invoke(it) }
                            }
                            1 -> {
                                val permissions = RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                                val onPermissionResult = GroupManagerAlbumPermissionResult(this)
                                permissions.subscribe { onPermissionResult.invoke(it) }
                            }

                        }


                    }).show()


        }
    }

    private fun getExtras() {
        val extras = intent?.extras
        if (extras != null) {
            mGroupId = extras.getString("groupId")

        }
    }

    /**
     * Issues the first group-info request. Its result reaches the observers registered in
     * initView.
     */
    override fun initData()
    {
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(transferGroupMasterEvent: TransferGroupMasterEvent) {
        // The screen closes once group ownership moves to another user.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(refreshGroupManager: RefreshGroupManager) {
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(refreshRedSetting: RefreshRedSetting) {

        // A value of -1 means "leave unchanged". For example, an event with showRedPrice 1 and
        // every other field -1 changes only showRedPrice.
        if (refreshRedSetting.showRedPrice!=-1) showRedPrice = refreshRedSetting.showRedPrice

        if (refreshRedSetting.redNoticeShow!=-1) showRedNotify = refreshRedSetting.redNoticeShow

        if (refreshRedSetting.redLimit!=-1) redLimit = refreshRedSetting.redLimit

        if (refreshRedSetting.redCountLimit!=-1) redLimitNum = refreshRedSetting.redCountLimit

        if (refreshRedSetting.redLimitDuration!=-1) redLimitTime = refreshRedSetting.redLimitDuration

        if (refreshRedSetting.redLimitTimes!=-1) redLimitCount = refreshRedSetting.redLimitTimes


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(refreshGroupForbidden: RefreshGroupForbidden) {
        // Replaces the forbidden-words listener so the next opening passes the new state, without
        // a full refresh.
        cl_forbid_chat.setSettingItemClickListener {
            if (mGroupId != null) startActivity(Intent(this, GroupForbiddenWdActivity::class.java).putExtra("groupId", mGroupId).putExtra("isForbiddenAll", refreshGroupForbidden.state))
        }
    }
    private fun getMoneyLevel(groupNum: Int, groupRole: Int, localPower: Int, localRedPower: Int, transToMasterFlag: Int, transAmount: Int) {
        RetrofitClient.api().getMoneyLevel(mGroupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupManagerMoneyLevelObserver(
                    localPower,
                    localRedPower, transToMasterFlag, this, transAmount, groupNum, groupRole))
    }
    var moneyPicker : OptionsPickerView<String> ?= null
    /**
     * Entries are "1" to "99", so an index is the amount minus 1. For example, transAmount 4
     * preselects index 3, and picking index 0 sends "1" as the fee under the "teaAmount" key.
     */
    private fun initMoneyData(transAmount:Int) {
        val moneys = ArrayList<String>()
        for (money in 1..99) {
            moneys.add(money.toString())
        }
        //条件选择器
        moneyPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            val tx = moneys[options1]
            groupInfoViewModel.updateTeaAmount(mGroupId,tx,"teaAmount")
        }).setTitleText("设置茶费").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setSelectOptions(transAmount-1).build()
        moneyPicker?.setPicker(moneys)
    }
    /**
     * Gets an order body from the server, then runs PayTask.payV2 on a new thread because that
     * call blocks. The result map is posted to mHandler as message 0. The group id is read again
     * from the intent extras, not from mGroupId.
     */
    fun postAliPayGroupMoney(rType: Int) {
        showDialog()
        RetrofitClient.api().postAliPayGroupMoneyNew(rType,intent.getStringExtra("groupId"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AliPayGroupMoneyNew>() {
                    override fun onSuccess(data: AliPayGroupMoneyNew) {
                        hideDialog()
                        if (data.code == 2000) {
                            val runnable = Runnable {
                                val alipay = PayTask(this@GroupManagerActivity)
                                val result = alipay.payV2(data.data.body, true)

                                val msg = Message()
                                msg.what = 0
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(runnable)
                            payThread.start()
                        }else{
                            showToastMsg(data.msg)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        hideDialog()
                        showToastMsg(errorMessage)

                    }
                })
    }
    /**
     * Builds a PayReq from the server's response and sends it through the WeChat API. The
     * timestamp is turned into a string because PayReq takes strings.
     */
    fun postWxPayGroupMoney(rType: Int) {
        showDialog()
        RetrofitClient.api().postWxPayGroupMoney(rType,intent.getStringExtra("groupId"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WxPay>() {
                    override fun onSuccess(bean: WxPay) {
                        hideDialog()
                        if (bean.code == 2000){
                            val req = PayReq()

                            req.appId = bean.data.appid

                            req.partnerId = bean.data.partnerId

                            req.prepayId = bean.data.prepayId

                            req.packageValue = bean.data.packageVal

                            req.nonceStr = bean.data.nonceStr

                            req.timeStamp = bean.data.timestamp.toString() + ""

                            req.sign = bean.data.sign

                            api?.sendReq(req)
                        }else{
                            showToastMsg(bean.msg)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        hideDialog()
                        showToastMsg(errorMessage)
                    }
                })
    }

    /**
     * A handler created on the main thread together with the activity, so handleMessage can touch
     * views. Message 0 carries the Alipay result map.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val payResult = msg.obj as Map<String?, String?>

                    val payResult1 = PayResult(payResult)

                    val resultStatus  = payResult1.resultStatus

                    // Status "9000" takes the success branch: a toast, a RefreshGroupScore event
                    // and a re-fetch. "6001" shows a cancel toast, and any other status shows the
                    // whole result.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToastMsg("支付成功")
                        EventBus.getDefault().post(RefreshGroupScore())

                        groupInfoViewModel.getGroupInfo(mGroupId)
                    } else if(payResult1.resultStatus.equals("6001")) {
                        showToastMsg("已取消支付")
                    }else{

                        showToastMsg("支付失败:$payResult1")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Puts every extra that this activity reads into the intent: the group id, the manager and
         * protect flags, the group role, and the thousand-end timestamp that the scale screen
         * forwards.
         */
        fun actionStart(context: Context, groupId: String, isManager: Int, isOpenProtect: Int,  groupRole: Int, thoudsandEndAt:Long ) {
            val intent = Intent(context, GroupManagerActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isManager", isManager)
            intent.putExtra("isOpenProtect", isOpenProtect)
            intent.putExtra("groupRole", groupRole)
            intent.putExtra("thousandEndAt", thoudsandEndAt)
            context.startActivity(intent)
        }

        /**
         * Same as actionStart, with an extra isOpenPay value added to the intent.
         */
        fun actionStartWithOpenPay(context: Context, groupId: String, isManager: Int, isOpenProtect: Int,  groupRole: Int, thoudsandEndAt:Long,isOpenPay:Int ) {
            val intent = Intent(context, GroupManagerActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isManager", isManager)
            intent.putExtra("isOpenProtect", isOpenProtect)
            intent.putExtra("groupRole", groupRole)
            intent.putExtra("thousandEndAt", thoudsandEndAt)
            intent.putExtra("isOpenPay",isOpenPay)
            context.startActivity(intent)
        }
    }

}
