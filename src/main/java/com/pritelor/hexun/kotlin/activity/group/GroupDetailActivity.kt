/*
 * Builds the group settings screen from a single group-info response and routes every settings tap
 * to the matching screen, dialog or IM SDK call. The activity keeps that response in mGroupData,
 * plus a few fields derived from it (isManager, isOpenProtect, totalMoney, groupRole,
 * thoudsandEndAt), and later clicks read those fields. Each later change goes out through
 * GroupInfoViewModel or UserInfoViewModel, and the LiveData observers set up in initObservers
 * handle the result. EventBus events from other screens either refetch the group info or patch
 * mGroupData and the views in place. The activity registers on EventBus in initView and
 * unregisters in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.GroupShowNickEvent
import com.pritelor.hexun.event.OpenGroupProtect
import com.pritelor.hexun.event.QuitGroupEvent
import com.pritelor.hexun.event.RefreshGroupScore
import com.pritelor.hexun.event.RefreshWalletCoin
import com.pritelor.hexun.event.RemoveGroupEvent
import com.pritelor.hexun.event.TransferGroupMasterEvent
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.event.UpdateGroupNameEvent
import com.pritelor.hexun.event.UpdateGroupNoticeEvent
import com.pritelor.hexun.event.UpdateGroupQRStatusEvent
import com.pritelor.hexun.java.activity.SearchMoreMsgListNewActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.kotlin.activity.wallet.ScoreRecordDetailActivity
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberGridAdapter
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.GroupMemberCache
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.decoration.GridItemDecoration
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import kotlinx.android.synthetic.main.activity_group_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both click interfaces so that the settings items and the notice text view can pass
 * `this` as their listener; itemClick and onClick then dispatch on the view id.
 */
class GroupDetailActivity : BaseWithSupportBarActivity(),CommonSettingItem.SettingItemClickListener,View.OnClickListener {
    /**
     * Read from the "groupId" extra; it is a numeric string, turned into an Int for API calls and
     * prefixed with "hxg_" or "group_hxg_" to form the IM group or conversation ID.
     */
    internal var mGroupId :String? =null
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    internal lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * The grid adapter holds up to ten or eleven real members plus one or two synthetic tiles
     * (userId -1 and -2), built in the group-info observer.
     */
    private val mMemberAdapter = GroupMemberGridAdapter()
    private var isManager = 0//自己是否为群管理,1:是,0:不是
    private var isOpenProtect = 0//是否开启动态资料,1:是,0:不是
    private var mGroupData: GroupData? = null
    /**
     * Holds data.selfAmount as text; it is passed unchanged to the wallet and score-detail
     * screens.
     */
    private var totalMoney: String = ""
    /**
     * Copied from data.thousandEndAt and only forwarded to GroupManagerActivity.
     */
    private var thoudsandEndAt = 0L
    /**
     * Mirrors data.groupRole after each load; it starts at 1 until the first response arrives.
     */
    private var groupRole = 1
    /**
     * Built by initMoneyData with the options 0 to 99; no other code in this class shows it.
     */
    private var moneyPicker : OptionsPickerView<String>? = null

    override fun setRes() {
        res = R.layout.activity_group_detail
    }

    override fun initView() {
        // The guard keeps a second register call from throwing if initView runs again while the
        // activity is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // The extras must be read before any click handler or observer uses mGroupId, because many
        // of them force-unwrap it.
        getExtras()

        // The observers are attached here, before initData issues getGroupInfo, so the first
        // response has a consumer.
        initObservers()

        // Decides what a member tap opens: the synthetic tiles start the add or remove screens.
        // Your own tile, any tile seen by a manager, and any tile while member-profile protection
        // is off open UserHomeActivity directly. Only a non-manager with protection on first asks
        // the server, and the userHomePageInfo observer makes the final call.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            // userId -1 是添加按钮，-2 是移除按钮
            if (mMemberAdapter.getItem(position)?.userId == -1) {
                GroupMemberMultiAddActivity.actionStart(this, mGroupId!!)
            } else if (mMemberAdapter.getItem(position)?.userId == -2) {
                GroupMemberMultiRemoveActivity.actionStart(this, mGroupId!!)
            } else {
                // Compares as strings because the adapter userId is an Int and the stored
                // "user_id" is read as an Int with 0 as the default, so a missing key never
                // matches a real member.
                if ("${mMemberAdapter.getItem(position)?.userId}" == MMKV.defaultMMKV()
                        .decodeInt("user_id", 0).toString()
                ) {
                    startActivity(
                        Intent(this, UserHomeActivity::class.java)
                            .putExtra("targetId", "${mMemberAdapter.getItem(position)?.userId}")
                            .putExtra("remarkSource", 7)
                            .putExtra("groupId", mGroupId!!.toInt())
                            .putExtra("isManager", mGroupData?.groupRole ?: 0)
                    )
                } else {
                    if (isManager == 1) {
                        //权限高点击
                        startActivity(
                            Intent(this, UserHomeActivity::class.java)
                                .putExtra("targetId", "${mMemberAdapter.getItem(position)?.userId}")
                                .putExtra("remarkSource", 7)
                                .putExtra("groupId", mGroupId!!.toInt())
                                .putExtra("isManager", mGroupData?.groupRole ?: 0)
                        )
                    } else {
                        if (isOpenProtect == 0) {
                            startActivity(
                                Intent(this, UserHomeActivity::class.java)
                                    .putExtra(
                                        "targetId",
                                        "${mMemberAdapter.getItem(position)?.userId}"
                                    )
                                    .putExtra("remarkSource", 7)
                                    .putExtra("groupId", mGroupId!!.toInt())
                                    .putExtra(
                                        "isManager",
                                        mGroupData?.groupRole ?: 0
                                    )
                            )
                        } else {
                            //点击成员时先判断好友关系
                            showDialog()
                            // Shows a loading dialog first; the userHomePageInfo observer hides it
                            // and then opens the profile only when isFriend is 1.
                            userInfoViewModel.getUserHomePageInfo(
                                "${mMemberAdapter.getItem(position)?.userId}",
                                mGroupId?.toInt() ?: 0
                            )
                        }
                    }
                }
            }
        }

        // Six columns, so the 12 tiles built in the observer fill exactly two rows.
        membersRcv.layoutManager = GridLayoutManager(this, 6)
        membersRcv.adapter = mMemberAdapter
        val decoration = GridItemDecoration.Builder(this)
            .showLastDivider(false)
            .color(R.color.transparent)
            .horSize(12)
            .verSize(15).build()
        membersRcv.addItemDecoration(decoration)

        tv_bar_title.text = "群聊信息"
        // The picker is built once here and reused; its confirm callback reads mGroupId, which
        // getExtras has already set.
        initMoneyData()

    }

    /**
     * Wires every ViewModel result to the UI. Each observer ends by hiding the loading dialog
     * (userHomePageInfo hides it first), so any call that shows it must produce one of these
     * results.
     */
    private fun initObservers(){
        groupInfoViewModel.groupInfoData.observe(this, Observer {
            // Code 2001 is checked before the data because the toast for it says the user is not
            // in this group, so the screen closes without rendering.
            if (it != null && it.code == 2001) {
                "你不在该群聊中".showToast()
                finish()
                return@Observer
            }
            if (it?.data != null) {
                //群信息
                it.data?.let { data ->
                    data.groupId = mGroupId?.toInt()!!
                    mGroupData = data
                    isOpenProtect = data.groupMemberSave
                    // Roles 5 and 10 both count as managers here; role 10 also gets the dissolve
                    // button and the full manager screen further down.
                    if (data.groupRole == 5 || data.groupRole == 10) {//自己是否为群管理,1:是,0:不是
                        isManager = 1
                    }else{
                        isManager = 0
                    }
                    //群星分
                    val money = data.selfAmount
                    totalMoney = "${money}"
                    groupRole = data.groupRole
                    thoudsandEndAt = data.thousandEndAt
                    item_group_id.right_tv.text = "${data.groupNumber}"
                    // The listener is replaced on every refresh, so the copied value is always the
                    // group number from the latest response.
                    item_group_id.setSettingItemClickListener(object :CommonSettingItem.SettingItemClickListener{
                        override fun itemClick(id: Int) {
                            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.text = "${data.groupNumber}"
                            CommonUtils.showToast("复制成功")
                        }
                    })
                    item_group_member.right_tv.text = data.groupMemberCount.toString()
                    item_group_name.right_tv.text = data.newGroupName
                    val notice = data.groupNotice
                    // An empty or null notice shows the placeholder text and hides the notice
                    // block; the same branching is repeated in onUpdateGroupNoticeEvent.
                    if (notice.isNullOrEmpty()) {
                        item_group_notice.right_tv.text = "未设置"
                        group_notice_info.visibility = View.GONE
                    } else {
                        item_group_notice.right_tv.text = ""
                        tv_notice.text = data.groupNotice
                        group_notice_info.visibility = View.VISIBLE
                    }
                    item_msg_disturb.switch_btn.isChecked = data.freeDisturb == 1
                    item_chat_top.switch_btn.isChecked = data.isTop == 1
                    item_my_group_nick.right_tv.text = data.groupUserNickname
                    item_show_nick.switch_btn.isChecked = data.showGroupNickname == 1
                    //初始化群成员
                    if (data.groupRole == 1) {
                        val otherList = mutableListOf<GroupMember>()
                        if (data.groupMembers.size > 11) {
                            val memberList = data.groupMembers.take(11)
                            otherList.addAll(memberList)
                        } else {
                            otherList.addAll(data.groupMembers)
                        }
                        otherList.add(GroupMember(userId = -1))
                        mMemberAdapter.setNewData(otherList)
                    } else {
                        val otherList = mutableListOf<GroupMember>()
                        if (data.groupMembers.size > 10) {
                            val memberList = data.groupMembers.take(10)
                            otherList.addAll(memberList)
                        } else {
                            otherList.addAll(data.groupMembers)
                        }
                        otherList.add(GroupMember(userId = -1))
                        otherList.add(GroupMember(userId = -2))
                        mMemberAdapter.setNewData(otherList)
                    }
                    //判断是否是群主 群主是 解散群聊
                    if (data.groupRole == 10) {
                        btn_dissolve_group.text = "解散群聊"
                        btn_dissolve_group.setOnClickListener {
                            // A stored flag of 1 goes straight to the confirm dialog; any other
                            // value, including a missing key, opens the feedback screen first with
                            // the group ID.
                            val isShowFeedBack =
                                MMKV.defaultMMKV()?.decodeInt("isShowFeedBack", 0) ?: 0
                            if (isShowFeedBack == 1) {
                                showDissolveDialog()
                            } else {
                                startActivity(
                                    Intent(
                                        this@GroupDetailActivity,
                                        DelGroupFeedBackActivity::class.java
                                    ).putExtra("groupId", mGroupId)
                                )
                            }
                        }
                    } else {
                        btn_dissolve_group.text = "退出群聊"
                        btn_dissolve_group.setOnClickListener {
                            showQuitDialog()
                        }
                    }
                    // The group name item always gets a listener, while the manager item is hidden
                    // and detached for roles other than 5 and 10.
                    if (data.groupRole != 10 && data.groupRole != 5) {
                        item_group_name.setSettingItemClickListener(this)
                        item_group_manager.setSettingItemClickListener(null)
                        item_group_manager.visibility = View.GONE
                    } else {
                        item_group_name.setSettingItemClickListener(this)
                        item_group_manager.setSettingItemClickListener(this)
                        item_group_manager.visibility = View.VISIBLE
                    }
                    // Listeners are set only after a successful load, so the switches and items do
                    // nothing until group info arrives; later loads set them again.
                    initListeners()
                    //更新群成员信息
                    if (it?.data?.groupMembers != null && it?.data?.groupMembers!!.isNotEmpty()) {
                        // Room refuses main-thread queries by default, so the cache rewrite runs
                        // on a plain background thread. It clears the whole member cache table and
                        // inserts the current group's members, leaving only this group's members
                        // cached.
                        Thread {
                            val cacheList = mutableListOf<GroupMemberCache>()
                            it?.data?.groupMembers?.forEach { member ->
                                val cache = GroupMemberCache()
                                cache.userId = member.userId
                                cache.groupId = mGroupId
                                cache.avatar = member.avatar
                                cache.nickname = member.groupUserNickname
                                cache.createdAt = member.createdAt
                                cacheList.add(cache)
                            }
                            AppDataBase.getInstance(this).groupMemberCacheDao().deleteAll()
                            AppDataBase.getInstance(this).groupMemberCacheDao().insertAll(cacheList)
                        }.start()
                    } else {
                        // With no members in the response, the cache is still cleared so stale
                        // rows from an earlier load are not kept.
                        Thread{
                            AppDataBase.getInstance(this).groupMemberCacheDao().deleteAll()
                        }.start()
                    }
                    //切换界面刷新钱包金额
                    val event = RefreshWalletCoin()
                    event.setAmount(data.selfAmount)
                    EventBus.getDefault().post(event)
                    //群星分刷新
                    val groupScore = data.selfAmount
                    item_group_score.right_tv.text = "${groupScore}"
                    item_group_score.setSettingItemClickListener {
                        // Checked again at tap time even though a load has already succeeded, so
                        // the detail screen always gets a group ID.
                        if (mGroupId.isNullOrEmpty()) {
                            showToastMsg("参数还未获取到，请稍后")
                        } else {
                            val intent =
                                Intent(applicationContext, ScoreRecordDetailActivity::class.java)
                            intent.putExtra("groupId", mGroupId)
                            intent.putExtra("totalMoney", totalMoney)
                            intent.putExtra("groupRole", groupRole)
                            startActivity(intent)
                        }
                    }
                }
            }
            hideDialog()
        })

        // The result pairs the server response with the tag given to updateGroupInfo, and the tag
        // selects the follow-up step. Any non-2000 code shows the server message.
        groupInfoViewModel.updateGroupInfoData.observe(this, Observer {
            if (it.first.code == 2000) {
                if (it.second == "groupName") {
                    //同时更新群成员名称
                    val memberInfo = V2TIMGroupMemberFullInfo()
                    memberInfo.userID = V2TIMManager.getInstance().loginUser
                    memberInfo.nameCard = item_group_name.right_tv.text.toString()
                    V2TIMManager.getGroupManager()
                        .setGroupMemberInfo("hxg_" + mGroupId, memberInfo, null)
                } else if (it.second == "nickName") {
                    // Finds the current user's tile by the stored "user_id" and copies the
                    // nickname that the nickname dialog wrote into mGroupData before the request
                    // returned. If the user's tile is not among the shown members, nothing is
                    // redrawn.
                    for (i in 0 until mMemberAdapter.data.size) {
                        if (mMemberAdapter.data[i].userId == MMKV.defaultMMKV()
                                .decodeInt("user_id", 0)
                        ) {
                            mMemberAdapter.data[i].groupUserNickname = mGroupData?.groupUserNickname!!
                            mMemberAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
                "修改成功".showToast()
            } else {
                it.first.msg?.let { msg -> msg.showToast() }
            }
            hideDialog()
        })

        // On success the IM UI kit is told that the "hxg_"-prefixed group is dismissed before the
        // screen closes, so open chat views can react.
        groupInfoViewModel.removeGroupData.observe(this, Observer {
            if (it.first.code == 2000) {
                GroupChatManagerKit.getInstance()
                    .notifyGroupDismissed("hxg_" + mGroupId)
                finish()
            } else {
                showToastMsg(it.first.msg)
            }
            hideDialog()
        })
        // Posts QuitGroupEvent with the plain group ID so other screens can drop the group before
        // this one finishes.
        groupInfoViewModel.quitGroupData.observe(this, Observer {
            if (it.code == 2000) {
                EventBus.getDefault().post(QuitGroupEvent(mGroupId!!))
                finish()
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        })
        userInfoViewModel.setConversationCalLBack.observe(this, Observer {
            hideDialog()
        })
        // Handles the profile check started by a member tap. Code 2000 with data opens the profile
        // when isFriend is 1 and otherwise shows a tip dialog. Code 2001 shows the same tip, and
        // any other code shows the server message.
        userInfoViewModel.userHomePageInfo.observe(this, Observer {
            hideDialog()
            if (it?.code == 2000) {
                if (it.data != null) {
                    if(it.isFriend== 1){
                        //跳转UserHomeActivity传备注
                        startActivity(
                            Intent(this@GroupDetailActivity, UserHomeActivity::class.java)
                                .putExtra("targetId", "${it?.data?.userId}")
                                .putExtra("remarkSource", 7)
                                .putExtra("groupId",mGroupId!!.toInt())
                                .putExtra("isManager",mGroupData?.groupRole ?: 0)
                        )
                    }else{
                        XPopup
                            .Builder(this@GroupDetailActivity)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonTipDialog(
                                    this@GroupDetailActivity,
                                    "由于群主设置，你无法访问群内成员主页",
                                    "好的"
                                ) {})
                            .show()
                    }
                } else {
                    showToastMsg(it.msg)
                }
            } else if (it.code == 2001) {
                //被屏蔽了
                XPopup
                    .Builder(this@GroupDetailActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonTipDialog(
                            this@GroupDetailActivity,
                            "由于群主设置，你无法访问群内成员主页",
                            "好的"
                        ) {})
                    .show()
            } else {
                showToastMsg(it.msg)
            }
        })
    }

    /**
     * Sets listeners for the switches and the remaining items. It runs after every group-info
     * load, and the setters replace the previous listeners, so none are stacked.
     */
    private fun initListeners() {
        search_btn.setOnClickListener { SearchMsgActivity.actionStart(this,mGroupId!!,null) }
        item_msg_disturb.setSwitchClickListener { id, isChecked ->
            Log.e("mission", "免打扰-------$isChecked")
            // Passes 2 to the IM SDK when the switch is on and 0 when it is off;
            // GroupDoNotDisturbCallback receives the intended state to handle the SDK's answer.
            V2TIMManager.getMessageManager()
                .setGroupReceiveMessageOpt(
                    "hxg_" + mGroupId,
                    if (isChecked) 2 else 0,
                    GroupDoNotDisturbCallback(this@GroupDetailActivity, isChecked)
                )
        }
        item_chat_top.setSwitchClickListener { id, isChecked ->
            Log.e("mission", "置顶-------$isChecked")
            // Pinning uses the conversation ID ("group_hxg_" + ID), not the group ID that the
            // other IM calls use.
            V2TIMManager.getConversationManager().pinConversation(
                "group_hxg_" + mGroupId,
                isChecked,
                GroupPinChatCallback(this@GroupDetailActivity, isChecked)
            )
        }
        item_show_nick.setSwitchClickListener { id, isChecked ->
            Log.e("mission", "是否展示群昵称-------$isChecked")
            // Only the sixth argument is set (1 or 0), tagged "nickNameShow"; the update observer
            // has no branch for this tag, so it only shows the success toast or error.
            groupInfoViewModel.updateGroupInfo(
                mGroupId,
                null,
                null,
                null,
                null,
                if (isChecked) 1 else 0,
                null,
                "nickNameShow")
            // Posted right away, without waiting for the server result, so listeners follow the
            // switch state even if the update later fails.
            EventBus.getDefault().post(GroupShowNickEvent(isChecked,mGroupId!!))
        }
        item_group_member.setSettingItemClickListener(this)
        item_my_group_nick.setSettingItemClickListener(this)
        item_group_notice.setSettingItemClickListener(this)
        tv_notice.setOnClickListener(this)
        item_group_complain.setSettingItemClickListener(this)
        item_group_qrcode.setSettingItemClickListener(this)
        item_msg_clear.setSettingItemClickListener(this)
        item_group_search.setSettingItemClickListener(this)
    }

    /**
     * Registers the wallet item here instead of in initListeners, so it works before group info
     * has loaded and guards a missing ID itself; it then starts the load that the groupInfoData
     * observer renders.
     */
    override fun initData() {
        group_wallet.setSettingItemClickListener(this)
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    /**
     * Leaves mGroupId null when there are no extras or no "groupId" key.
     */
    private fun getExtras() {
        intent.extras?.let {
            mGroupId = it.getString("groupId")
        }
    }

    /**
     * Dispatches settings-item taps by view id; ids without a branch are ignored.
     */
    override fun itemClick(id: Int) {
        when (id) {
            //点击查找聊天记录
            R.id.item_group_search ->{
                // The search bean uses the conversation ID and the "hxg_" group ID, with the group
                // name in every title field; an empty keyword is passed so the search screen opens
                // with no query.
                val entity: SearchDataBean = SearchDataBean()
                entity.setConversationID("group_hxg_" + mGroupId)
                entity.setGroupID("hxg_" + mGroupId)
                entity.setGroup(true)
                entity.setIconPath("${mGroupData?.groupAvatar ?: ""}")
                entity.setTitle("${mGroupData?.newGroupName ?: ""}")
                entity.setNickname("${mGroupData?.newGroupName ?: ""}")
                entity.setRemark("${mGroupData?.newGroupName ?: ""}")
                entity.setGroupName("${mGroupData?.newGroupName ?: ""}")
                val intent = Intent(
                    applicationContext,
                    SearchMoreMsgListNewActivity::class.java
                )
                intent.putExtra(
                    "search_key_words",
                    ""
                )
                intent.putExtra("search_data_bean", entity)
                startActivity(intent)
            }
            R.id.group_wallet ->{
                if (mGroupId.isNullOrEmpty()) {
                    showToastMsg("参数还未获取到，请稍后")
                } else {
                    val intent = Intent(applicationContext, MineWalletActivity::class.java)
                    intent.putExtra("groupId", mGroupId)
                    intent.putExtra("totalMoney", totalMoney)
                    intent.putExtra("groupRole", groupRole)
                    startActivity(intent)
                }
            }
            // Managers always open the member list with protection passed as 0; others get the
            // real isOpenProtect. This matches the grid tap rules, where managers bypass the
            // protection check.
            R.id.item_group_member -> {
                if (mGroupData != null) {
                    if (isManager == 1) {
                        //权限高点击
                        GroupMemberListActivity.actionStart(
                            this,
                            mGroupId!!,
                            0,
                            mGroupData?.groupRole ?: 0
                        )
                    } else {
                        GroupMemberListActivity.actionStart(
                            this,
                            mGroupId!!,
                            isOpenProtect,
                            mGroupData?.groupRole ?: 0
                        )
                    }
                }
            }
            R.id.item_group_complain ->{
                mGroupId?.let { GroupJubaoEnterenceActivity.actionStart(this,it) }
            }
            // Role 10 opens the full manager screen with protection state and thoudsandEndAt; role
            // 5 opens the simple one. The item is hidden for other roles anyway.
            R.id.item_group_manager -> {
                if (mGroupData != null) {
                    if (mGroupId.isNullOrEmpty()) {
                        return
                    }
                    if (mGroupData!!.groupRole == 10) {
                        GroupManagerActivity.actionStart(this,
                            mGroupId ?: "",
                            isManager,isOpenProtect,mGroupData?.groupRole ?: 0,thoudsandEndAt)
                    } else if (mGroupData!!.groupRole == 5) {
                        GroupManagerSimpleActivity.actionStart(this, mGroupId ?: "")
                    }
                }
            }

            R.id.item_my_group_nick -> {
                //昵称改变
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .autoFocusEditText(true)
                    .autoOpenSoftInput(true)
                    .asCustom(
                        EditNameDialog(
                            this,
                            "修改我在本群的昵称",
                            "输入昵称",
                            item_my_group_nick.right_tv.text.toString(),
                            "最多可输入12个中文字符",
                            "取消",
                            "确定",
                            2,
                            24,
                            false,
                            true,
                            object : EditNameDialog.EditCallBack {
                                // The nickname is shown and stored in mGroupData right away,
                                // before the server answers; the "nickName" branch of the update
                                // observer later reads that stored value to update the member
                                // tile.
                                override fun sure(content: String?) {
                                    if (content != null) {
                                        groupInfoViewModel.updateGroupInfo(
                                            mGroupId,
                                            null,
                                            null,
                                            null,
                                            content,
                                            null,
                                            null,
                                            "nickName"
                                        )
                                        item_my_group_nick.right_tv.text = content
                                        mGroupData?.run {
                                            mGroupData!!.groupUserNickname = content
                                        }
                                    }
                                }

                                override fun cancel() {

                                }
                            })
                    )
                    .show()
            }
            R.id.item_group_name -> {
                //名称改变
                if (mGroupData!!.groupMemberCount >= mGroupData!!.groupChangeGroupNameCountLimit && mGroupData?.groupRole == 1) {
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonTipDialog(
                                this,
                                "当前群聊人数较多。只有群主和管理员才能修改群名。",
                                "好的",
                                GroupNameAdminOnlyTipCallBack()
                            )
                        )
                        .show()
                } else {
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .autoFocusEditText(true)
                        .autoOpenSoftInput(true)
                        .asCustom(
                            EditNameDialog(this,
                            "设置群聊名称",
                            "输入群聊名称",
                            item_group_name.right_tv.text.toString(),
                            "最多可输入16个中文字符",
                            "取消",
                            "确定",
                            2,
                            32,
                            false,
                            true,
                            object : EditNameDialog.EditCallBack {
                            // Like the nickname path, this updates the label, mGroupData and
                            // listeners of UpdateGroupNameEvent before the server result is known.
                            override fun sure(content: String?) {
                                if (content != null) {
                                    groupInfoViewModel.updateGroupInfo(
                                        mGroupId,
                                        content,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        "groupName")
                                    item_group_name.right_tv.text = content
                                    mGroupData?.run {
                                        mGroupData!!.newGroupName = content
                                    }
                                    //同时更新群聊列表
                                    EventBus.getDefault().post(UpdateGroupNameEvent(mGroupId!!,content))
                                }
                            }
                            override fun cancel() {

                            }
                            }))
                        .show()
                }
            }
            R.id.item_group_qrcode ->{
                // Needs mGroupData loaded, since the whole object is passed to the QR code screen.
                mGroupData?.let { GroupQrcodeActivity.actionStart(this,mGroupId!!,it) }
            }
            R.id.item_msg_clear -> {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this,
                            "记录清空确认",
                            "确定要清除当前会话的历史记录吗",
                            "取消",
                            "确定",
                            "#FE474C",
                            object : CommonSecondSureDialog.SecondSureCallBack {
                                override fun sure() {
                                    // Clears the IM history for the "hxg_"-prefixed group;
                                    // ClearGroupHistoryCallback handles the SDK result.
                                    V2TIMManager.getMessageManager().clearGroupHistoryMessage(
                                        "hxg_" + mGroupId,
                                        ClearGroupHistoryCallback(this@GroupDetailActivity)
                                    )
                                }

                                override fun cancel() {

                                }
                            })
                    )
                    .show()
            }
            R.id.item_group_notice -> {
                jumpToNotice()
            }
        }
    }

    /**
     * Only the notice text view uses this listener, so it leads to the same path as the notice
     * settings item.
     */
    override fun onClick(v: View?) {
        v?.let {
            when(it.id){
                R.id.tv_notice ->{
                    jumpToNotice()
                }
            }
        }
    }

    /**
     * Role 1 with no notice gets a tip instead of the editor; role 1 with a notice, and any other
     * role, opens the notice screen. Nothing happens before group info has loaded.
     */
    private fun jumpToNotice(){
        if (mGroupData != null) {
            if (mGroupData!!.groupRole == 1) {
                if (mGroupData!!.groupNotice.isNullOrEmpty()) {
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonTipDialog(
                                this,
                                "只有群主才能修改群公告",
                                "好的",
                                GroupNoticeOwnerOnlyTipCallBack()
                            )
                        )
                        .show()
                } else {
                    GroupNoticeActivity.actionStart(this, mGroupId!!)
                }
            } else {
                GroupNoticeActivity.actionStart(this, mGroupId!!)
            }
        }
    }

    //解散群聊
    private fun showDissolveDialog() {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(CommonSecondSureDialog(this,
                "解散群聊确认",
                "解散后，群成员将被移除群聊，一旦解散将永久无法恢复。",
                "取消",
                "解散",
                "#FE474C",
                object : CommonSecondSureDialog.SecondSureCallBack{
                    override fun sure() {
                        // The ID is parsed to Int here; the removeGroupData observer closes the
                        // screen on success.
                        groupInfoViewModel.removeGroup(mGroupId!!.toInt())
                    }
                    override fun cancel() {
                    }
                })
            )
            .show()
    }
    //退出群聊
    private fun showQuitDialog() {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(CommonSecondSureDialog(this,
                "退出群聊确认",
                "退出后，群聊内容将全部清除，是否确认退出群聊？",
                "取消",
                "确认",
                "#FE474C",
                object : CommonSecondSureDialog.SecondSureCallBack{
                    override fun sure() {
                        // The quitGroupData observer posts QuitGroupEvent and finishes on success.
                        groupInfoViewModel.postQuitGroupBySelf(mGroupId!!.toInt())
                    }
                    override fun cancel() {
                    }
                })
            )
            .show()
    }

    /**
     * Fills 100 string options "0" to "99", so a selected index equals its value; for example
     * index 7 sends "7" to updateTeaAmount tagged "teaAmount".
     */
    private fun initMoneyData(){
        val options1Items = mutableListOf<String>()
        for (i in 0 .. 99) {
            options1Items.add("${i}")
        }
        moneyPicker = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val tx: String = options1Items[options1]
            groupInfoViewModel.updateTeaAmount(mGroupId,tx,"teaAmount")

        }.setTitleText("选择金额")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20).build<String>()
        moneyPicker?.setPicker(options1Items)

    }

    /**
     * A transfer changes roles, so the whole screen is reloaded rather than patched; this handler
     * applies to any group's transfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(transferGroupMasterEvent: TransferGroupMasterEvent) {
        //转让群主，刷新动态资料按钮，且重新获取群成员列表
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(updateGroupEvent: UpdateGroupEvent) {
        // Events for other groups are ignored; a match reloads all group info.
        if (updateGroupEvent.groupId == mGroupId!!) {
            groupInfoViewModel.getGroupInfo(mGroupId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupQRStatusEvent(updateGroupQRStatusEvent: UpdateGroupQRStatusEvent) {
        //修改二维码邀请信息
        if (updateGroupQRStatusEvent.groupId == mGroupId!!) {
            // Only the in-memory copy changes, so a later QR-code screen opened from here gets the
            // new invite setting without a reload.
            mGroupData?.run {
                mGroupData!!.inviteMasterVerify = updateGroupQRStatusEvent.qrStatus
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupNoticeEvent(updateGroupNoticeEvent: UpdateGroupNoticeEvent) {
        //修改群公告
        if (updateGroupNoticeEvent.groupId == mGroupId!!) {
            // Updates both mGroupData and the views, so jumpToNotice sees the new notice without a
            // reload.
            mGroupData?.run {
                mGroupData!!.groupNotice = updateGroupNoticeEvent.noticeContent
            }
            if (updateGroupNoticeEvent.noticeContent.isNullOrEmpty()) {
                item_group_notice.right_tv.text = "未设置"
                group_notice_info.visibility = View.GONE
            } else {
                item_group_notice.right_tv.text = ""
                tv_notice.text = updateGroupNoticeEvent.noticeContent
                group_notice_info.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGroupProtect(openGroupProtect: OpenGroupProtect) {
        //群保护会改变isOpenProtect
        if (openGroupProtect.groupId == mGroupId!!) {
            // Changes only the flag read by member taps and the member list, not the views.
            isOpenProtect = openGroupProtect.isOpen
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when posted from it, so finish runs
     * after the posting code returns. A null mGroupId compares against 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun Event(removeGroupEvent: RemoveGroupEvent){
        if (removeGroupEvent.groupId == mGroupId?.toInt() ?: 0) {
            finish()
        }
    }
    /**
     * Every score refresh reloads the full group info, which also resets the score item text from
     * selfAmount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGroupScore: RefreshGroupScore){
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no subscriber method runs on a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Having a subscriber method for RefreshWalletCoin means the event this screen posts after
     * each load also reaches this activity, where it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWalletCoin(refreshWalletCoin: RefreshWalletCoin) {
    }
}
