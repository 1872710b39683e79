/*
 * Lets a group manager view and change a group's red packet settings: the show-amount switch, the
 * notify switch, the per-member packet count limit, a timed claim limit and the number of
 * forbidden members. Starting values come from Intent extras, and each change goes through
 * RedPacketViewModel. Each LiveData observer dismisses the shared loading popup, updates the views
 * when the code is 2000 and then posts a RefreshRedSetting event for other screens. The screen
 * registers with EventBus in initView and unregisters in onDestroy, so forbidden-list refresh
 * events reload the member count while the screen is alive.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Intent
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshRedForbiddenList
import com.pritelor.hexun.event.RefreshRedForbiddenNum
import com.pritelor.hexun.event.RefreshRedSetting
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.ui.MySwitch
import com.pritelor.hexun.kotlin.activity.redpack.CanGetMoneyRedMsgActivity
import com.pritelor.hexun.kotlin.activity.redpack.ForbiddenRedMemberActivity
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import com.pritelor.hexun.viewmodel.RedPacketViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

class GroupRedManageActivity : BaseWithSupportBarActivity() {

    /**
     * Assigned in initData; the EventBus handlers use it, so an event that arrives before initData
     * runs would hit an uninitialised lateinit.
     */
    private lateinit var redPacketViewModel: RedPacketViewModel
    /**
     * One popup is shared by every request: it is shown before each post and dismissed by
     * whichever observer answers.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * The current packet count limit, where 0 means no limit. It is seeded from the "redLimitNum"
     * extra and replaced by each successful count update.
     */
    private var redLimitNum = 0
    /**
     * Picker labels for the count limit, where the index equals the count: index 0 is "无限制" and
     * index n is "n个".
     */
    private val redCountItems = ArrayList<String>()
    private var redCountOptions: OptionsPickerView<String>? = null
    private var redTimeOptions: OptionsPickerView<String>? = null

    override fun setRes() {
        res = R.layout.activity_group_redmanage
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     */
    override fun initView() {
        // 将该类注册到EventBus中
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun Event(refreshRedForbiddenList: RefreshRedForbiddenList) {
        // Reloads only page 1, which is the page whose totalCount the redForbiddenList observer
        // shows.
        redPacketViewModel.getRedForbiddenList(intent.getStringExtra("groupId"), 1)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun Event(refreshRedForbiddenNum: RefreshRedForbiddenNum) {
        redPacketViewModel.getRedForbiddenList(intent.getStringExtra("groupId"), 1)
    }


    override fun initData() {
        tv_bar_title.text = "群红包"
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中") as BasePopupView
        redLimitNum = intent.getIntExtra("redLimitNum", 0)
        redPacketViewModel = ViewModelProviders.of(this).get(RedPacketViewModel::class.java)

        redPacketViewModel.redForbiddenList.observe(this, { list ->
            loadingPopup?.dismiss()
            // 2000 is the success code in every observer here; any other code only shows the
            // server message.
            when (list.code) {
                2000 -> {
                    if (list.data != null) {
                        // Only a positive totalCount is written as "N人"; zero, a negative count or
                        // null data all show "0人".
                        if (list.data!!.totalCount!! > 0) {
                            findViewById<TextView>(R.id.tv_scale_count).text = "${list.data!!.totalCount!!.toInt()}人"
                        } else {
                            findViewById<TextView>(R.id.tv_scale_count).text = "0人"
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_scale_count).text = "0人"
                    }
                }
                else -> showToastMsg(list.msg)
            }
        })

        redPacketViewModel.redMoneySet.observe(this, { data ->
            loadingPopup?.dismiss()
            when (data.code) {
                2000 -> {
                    val setBean = RefreshRedSetting()
                    // The server's returned value, not the switch state, is forwarded as the new
                    // show-price setting.
                    setBean.showRedPrice = data.data!!
                    org.greenrobot.eventbus.EventBus.getDefault().post(setBean)
                    showToastMsg("设置成功")
                }
                else -> {
                    // On failure the switch is redrawn from the returned data: checked when data
                    // is null or anything other than 1, and unchecked when it is 1. Redrawing goes
                    // through initShowRedMoney, so it does not send another request.
                    if (data.data == null || data.data != 1) {
                        initShowRedMoney(1)
                    } else {
                        initShowRedMoney(0)
                    }
                    showToastMsg(data.msg)
                }
            }
        })

        redPacketViewModel.redNotifySet.observe(this, { data ->
            loadingPopup?.dismiss()
            when (data.code) {
                2000 -> {
                    val setBean = RefreshRedSetting()
                    setBean.redNoticeShow = data.data!!
                    org.greenrobot.eventbus.EventBus.getDefault().post(setBean)
                    showToastMsg("设置成功")
                }
                else -> {
                    // Same failure redraw as the show-money switch, applied to the notify switch.
                    if (data.data == null || data.data != 1) {
                        initShowRedNotify(1)
                    } else {
                        initShowRedNotify(0)
                    }
                    showToastMsg(data.msg)
                }
            }
        })

        redPacketViewModel.redLimitSet.observe(this, { data ->
            loadingPopup?.dismiss()
            when (data.code) {
                2000 -> {
                    // A successful redLimitSet turns the timed limit off in the UI. The switch is
                    // unchecked and the summary line is hidden, even though the posted redLimit
                    // comes from the server's data.
                    findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked = false
                    val setBean = RefreshRedSetting()
                    setBean.redLimit = data.data!!
                    org.greenrobot.eventbus.EventBus.getDefault().post(setBean)
                    findViewById<TextView>(R.id.redlimit_subtip).hide()
                    showToastMsg("设置成功")
                }
                else -> {
                    showToastMsg(data.msg)
                }
            }
        })

        redPacketViewModel.redLimitCountSet.observe(this, { data ->
            loadingPopup?.dismiss()
            when (data.code) {
                2000 -> {
                    // Example: choosing "3个" in the count picker sends "3", and on success data is
                    // 3, so the label reads "3个".
                    redLimitNum = data.data!!.toInt()
                    // If a ChatActivity is open, its redNumLimit is updated in place so the chat
                    // screen applies the new limit without reloading.
                    if (AppManager.getTargetAct("ChatActivity") != null) {
                        val temp = AppManager.getTargetAct("ChatActivity") as com.pritelor.hexun.kotlin.activity.im.ChatActivity
                        temp.redNumLimit = redLimitNum
                    }
                    if (redLimitNum == 0) {
                        findViewById<TextView>(R.id.limit_rednum_title).text = "无限制"
                    } else {
                        findViewById<TextView>(R.id.limit_rednum_title).text = "${redLimitNum}个"
                    }
                    val setBean = RefreshRedSetting()
                    setBean.redCountLimit = redLimitNum
                    org.greenrobot.eventbus.EventBus.getDefault().post(setBean)
                    showToastMsg("设置成功")
                }
                else -> {
                    showToastMsg(data.msg)
                }
            }
        })

        redPacketViewModel.redLimitTimeSet.observe(this, { data ->
            loadingPopup?.dismiss()
            // The LiveData value is a pair. first is the server response, whose data is the
            // duration in minutes, and second is the count of packets that was sent.
            when (data.first.code) {
                2000 -> {
                    val setBean = RefreshRedSetting()
                    setBean.redLimit = 1
                    setBean.redLimitDuration = data.first.data!!.toInt()
                    setBean.redLimitTimes = data.second.toInt()
                    findViewById<TextView>(R.id.redlimit_subtip).text = "当前群成员限制${setBean.redLimitDuration}分钟领取${setBean.redLimitTimes}个红包"
                    findViewById<TextView>(R.id.redlimit_subtip).show()
                    org.greenrobot.eventbus.EventBus.getDefault().post(setBean)
                    // Setting isChecked in code does not fire the click listeners below, so
                    // turning the switch on here sends no new request.
                    findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked = true
                    showToastMsg("设置成功")
                }
                else -> {
                    showToastMsg(data.first.msg)
                }
            }
        })

        findViewById<CommonSettingItem>(R.id.item_group_manager_canred).setSettingItemClickListener(object : CommonSettingItem.SettingItemClickListener {
            override fun itemClick(id: Int) {
                startActivity(Intent(this@GroupRedManageActivity, CanGetMoneyRedMsgActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId")))
            }
        })

        findViewById<RelativeLayout>(R.id.forbidden_red).setOnClickListener {
            startActivity(Intent(this@GroupRedManageActivity, ForbiddenRedMemberActivity::class.java).putExtra("groupId", intent.getStringExtra("groupId")))
        }

        // When the extras are missing, show-money starts off and notify starts on.
        initShowRedMoney(intent.getIntExtra("showRedMoney", 0))
        initShowRedNotify(intent.getIntExtra("showRedNotify", 1))
        // Turns the stored minutes into a picker index, with 0 treated the same as 1. Example:
        // redLimitTime 5 gives index 4, which is "5分钟", and a missing value gives index 0.
        val posiOne = if (intent.getIntExtra("redLimitTime", 0) == 0) {
            0
        } else {
            intent.getIntExtra("redLimitTime", 0) - 1
        }
        val posiTwo = if (intent.getIntExtra("redLimitCount", 0) == 0) {
            0
        } else {
            intent.getIntExtra("redLimitCount", 0) - 1
        }
        if (intent.getIntExtra("redLimit", 0) == 1) {
            // The summary adds 1 back to each index, so stored values of 5 and 3 read as 5 minutes
            // and 3 packets.
            findViewById<TextView>(R.id.redlimit_subtip).text = "当前群成员限制${posiOne + 1}分钟领取${posiTwo + 1}个红包"
            findViewById<TextView>(R.id.redlimit_subtip).show()
        } else {
            findViewById<TextView>(R.id.redlimit_subtip).hide()
        }
        initRedTimesOptionsPicker(posiOne, posiTwo, intent.getIntExtra("redLimit", 0))
        // Must run after redLimitNum is read, because the current count is used as the picker's
        // starting index.
        initSexOptionsPicker(redLimitNum)
        if (redLimitNum == 0) {
            findViewById<TextView>(R.id.limit_rednum_title).text = "无限制"
        } else {
            findViewById<TextView>(R.id.limit_rednum_title).text = "${redLimitNum}个"
        }
        findViewById<RelativeLayout>(R.id.limit_rednum).setOnClickListener {
            redCountOptions?.show()
        }
        // The row and the switch share one rule. If the limit is on, a tap posts limit 0 to turn
        // it off. If it is off, the tap opens the time picker, and the limit only turns on after
        // the server accepts a choice.
        findViewById<RelativeLayout>(R.id.switch_btn_gettimesparent).setOnClickListener {
            if (findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked) {
                loadingPopup?.show()
                redPacketViewModel.postRedLimit(intent.getStringExtra("groupId"), 0)
            } else {
                redTimeOptions?.show()
            }
        }
        findViewById<MySwitch>(R.id.switch_btn_gettimes).setOnClickListener {
            if (findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked) {
                loadingPopup?.show()
                redPacketViewModel.postRedLimit(intent.getStringExtra("groupId"), 0)
            } else {
                redTimeOptions?.show()
            }
        }
        // First load of the forbidden member count. No loading popup is shown for it, and
        // dismissing in the observer is harmless.
        redPacketViewModel.getRedForbiddenList(intent.getStringExtra("groupId"), 1)
    }

    /**
     * The listener is removed before isChecked is set, so setting the state in code does not post
     * a request, and it is attached again afterwards. The argument is 1 for checked and any other
     * value for unchecked.
     */
    private fun initShowRedMoney(isChecked: Int) {
        findViewById<Switch>(R.id.switch_btn_showmoney).setOnCheckedChangeListener { buttonView, _ -> }
        // 设置switch状态
        findViewById<Switch>(R.id.switch_btn_showmoney).isChecked = (isChecked == 1)
        //switch监听
        findViewById<Switch>(R.id.switch_btn_showmoney).setOnCheckedChangeListener { buttonView, isChecked ->
            loadingPopup?.show()
            if (isChecked) {
                redPacketViewModel.postRedIsShowMoney(intent.getStringExtra("groupId"), 1)
            } else {
                redPacketViewModel.postRedIsShowMoney(intent.getStringExtra("groupId"), 0)
            }
        }
    }

    private fun initShowRedNotify(isChecked: Int) {
        findViewById<Switch>(R.id.switch_btn_rednotify).setOnCheckedChangeListener { buttonView, _ -> }
        // 设置switch状态
        findViewById<Switch>(R.id.switch_btn_rednotify).isChecked = (isChecked == 1)
        //switch监听
        findViewById<Switch>(R.id.switch_btn_rednotify).setOnCheckedChangeListener { buttonView, isChecked ->
            loadingPopup?.show()
            if (isChecked) {
                redPacketViewModel.postRedIsNotifyMember(intent.getStringExtra("groupId"), 1)
            } else {
                redPacketViewModel.postRedIsNotifyMember(intent.getStringExtra("groupId"), 0)
            }
        }
    }

    /**
     * Works like the other switch initialisers, but the opposite way round: checking opens the
     * time picker and unchecking posts limit 0.
     */
    private fun initRedLimit(isChecked: Int) {
        findViewById<MySwitch>(R.id.switch_btn_gettimes).setOnCheckedChangeListener { buttonView, _ -> }
        // 设置switch状态
        findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked = (isChecked == 1)
        //switch监听
        findViewById<MySwitch>(R.id.switch_btn_gettimes).setOnCheckedChangeListener { buttonView, isChecked ->
            loadingPopup?.show()
            if (isChecked) {
                redTimeOptions?.show()
            } else {
                redPacketViewModel.postRedLimit(intent.getStringExtra("groupId"), 0)
            }
        }
    }

    /**
     * Appends 101 entries to redCountItems and builds the count picker on them. Because the index
     * equals the count, the picked index is sent directly as a string, and 0 means no limit.
     */
    private fun initSexOptionsPicker(posi: Int) {
        redCountItems.add("无限制")
        for (i in 1..100) {
            redCountItems.add("${i}个")
        }
        redCountOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            loadingPopup?.show()
            redPacketViewModel.postRedLimitCount(intent.getStringExtra("groupId"),
                options1.toString())
        }.setTitleText("选择红包个数").apply {
            setContentTextSize(20)
            setDividerColor(Color.LTGRAY)//设置分割线的颜色
            // The later setSelectOptions(posi) call sets the starting position, so the picker
            // opens on the current limit.
            setSelectOptions(0)
            setBgColor(Color.WHITE)//设置背景色
            setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色
            setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
            setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
            setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
            isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            setOutSideColor(0x50000000)//设置外部遮罩颜色
            // Cyclic wheels wrap around, so scrolling past 100 goes back to "无限制".
            setCyclic(true, true, true)
            setSelectOptions(posi);
        }.build<String>().apply {
            setPicker(redCountItems)
        }
    }

    /**
     * Builds a two-column linked picker for minutes and packet count, each from 1 to 100.
     * posiThree is the stored redLimit flag and sets the switch's starting state.
     */
    private fun initRedTimesOptionsPicker(posiOne: Int, posiTwo: Int, posiThree: Int) {

        val list1 = ArrayList<String>()
        for (i in 1..100) {
            list1.add("${i}分钟")
        }

        val list2 = ArrayList<String>()
        for (i in 1..100) {
            list2.add("${i}个")
        }

        // Every minute option points to the same count list, so the second column always offers 1
        // to 100 whatever minute is chosen.
        val list3 = ArrayList<List<String>>()
        for (i in 1..100) {
            list3.add(list2)
        }

        redTimeOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            loadingPopup?.show()
            // Picker indices are 0-based, so they are sent plus 1. Example: picking index 4 and
            // index 9 sends "5" minutes and "10" packets.
            redPacketViewModel.postRedLimitTimes(intent.getStringExtra("groupId"),
                "${options1 + 1}", "${option2 + 1}")
        }.setTitleText("红包限制").apply {
            setContentTextSize(20)
            setDividerColor(Color.LTGRAY)//设置分割线的颜色
            setSelectOptions(0)
            setBgColor(Color.WHITE)//设置背景色
            setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色
            setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
            setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
            setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
            isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            setOutSideColor(0x50000000)//设置外部遮罩颜色
            setCyclic(true, true, true)
            setSelectOptions(posiOne, posiTwo);
        }.build<String>().apply {
            setPicker(list1 as MutableList<String>?, list3 as MutableList<MutableList<String>>?)
        }
        // Only a value of exactly 1 starts the switch checked; 0, a missing extra or any other
        // value leaves it off.
        if (posiThree == 1) {
            findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked = true
        } else {
            findViewById<MySwitch>(R.id.switch_btn_gettimes).isChecked = false
        }
    }

    /**
     * Unregistering stops the EventBus handlers from calling into an activity that has been
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 将该类从EventBus中取消注册
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }
}
