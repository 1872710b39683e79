/*
 * Lists a group's members so one can be picked to search chat history by that member. The owner
 * and every groupRole 5 member get rows in a header view, and the other members fill a
 * pinyin-sorted adapter list. initView registers with EventBus, wires LiveData observers on two
 * view models, then sets up the adapter, side bar and search box; initData then requests the
 * members, and the member observer rebuilds the header and the shared members list. Removing a
 * member takes three steps: a confirm dialog, an amount check, then the remove call. After
 * removal, UpdateGroupEvent is posted while canRefreshMember is false, so this screen skips
 * reloading itself.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.OpenGroupProtect
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberListAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.AddOrDeleteGroupMemberDialog
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.kproduce.roundcorners.RoundImageView
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchByMemberListActivity : BaseWithRightBarActivity() {
    /**
     * Assigned in initView before initData runs; each member response is sorted with it.
     */
    private var mPinyinComparator: PinyinComparatorWithGroupMember? = null
    /**
     * Inflated once and added as the adapter header. It holds the owner row (group_master), the
     * member_manager container that the member observer refills, and the contact_parent label that
     * search hides when nothing in the header matches.
     */
    private val headView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_group_member_mutil_deal_header,
            null,
            false
        )
    }
    /**
     * Read from the launch extras and null when absent. Later code calls toInt() on it, so it must
     * hold digits; initData skips the request when it is empty.
     */
    internal val mGroupId: String? by lazy {
        intent?.extras?.getString("groupId")
    }
    internal val mMemberAdapter: GroupMemberListAdapter by lazy(SearchByMemberListAdapterFactory)

    /**
     * Starts from the isOpenProtect extra and then follows OpenGroupProtect events for this group.
     */
    private var isOpenProtect = 0 //是否开启群保护，默认不开启

    /**
     * Set to 1 when the current user is the owner or a groupRole 5 member, and never set back to
     * 0, so it stays 1 across reloads. Combined with the owner check, it enables swipe in the
     * adapter and sets the flag passed to the add/delete dialog.
     */
    private var isManager = 0 //当前用户是否是群管理，1、群主或管理设置自己为管理
    internal lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Sorted non-owner members. The search box filters from this list and the side bar scans it.
     * The member observer refills it, a removal prunes it, and onUpdateGroupEvent empties it.
     */
    private val members: ArrayList<GroupMember> = ArrayList()
    private var groupMaster: GroupMember? = null

    /**
     * False only while the removal observer posts UpdateGroupEvent. A MAIN-mode subscriber is
     * called directly when the post comes from the main thread, so onUpdateGroupEvent sees false
     * and does not wipe the list this screen is editing.
     */
    private var canRefreshMember = true

    override fun setRes() {
        res = R.layout.activity_group_member_list
    }

    override fun initView() {
        // Registered first so both @Subscribe handlers work; onDestroy unregisters.
        EventBus.getDefault().register(this)
        isOpenProtect = intent.getIntExtra("isOpenProtect", 0)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        groupInfoViewModel.getGroupMembersData.observe(this, Observer {
            if (it != null) {
                if (it.code == 2000) {
                    // The owner is kept for the search filter, the header row and the add/delete
                    // dialog flag.
                    groupMaster = it.masterInfo
                    // The current user is identified by the MMKV user_id, with 0 as the default;
                    // every user comparison here reads it the same way.
                    if (it.masterInfo.userId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                        isManager = 1
                    }
                    val originMembers = it.data
                    // The owner is dropped from the list because it has its own header row.
                    val memberList = originMembers.filter { member ->
                        member.userId!=it.masterInfo.userId
                    }
                    val memberManager = headView.findViewById<View>(R.id.member_manager) as LinearLayout
                    // Header rows and members are both cleared first, so a repeated response
                    // replaces the old entries instead of appending to them.
                    memberManager.removeAllViews()
                    members.clear()
                    memberList.forEach { member ->
                        member.index = CommonUtils.getLetter(member.groupUserNickname)
                        members.add(member)
                        // For the current user, the row shows the first non-empty of remark name,
                        // group nickname and nickname; other groupRole 5 rows always show
                        // groupUserNickname.
                        if (member.userId==MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole==5) {
                            isManager = 1
                            val item_single_manager = LayoutInflater.from(this).inflate(R.layout.item_single_manager,null)
                            GlideEngine.loadImage(item_single_manager.findViewById<RoundImageView>(R.id.contact_avatar),member.avatar)
                            item_single_manager.findViewById<TextView>(R.id.contact_name).text = if(member.remarkName.isNullOrEmpty()){
                                if(member.groupUserNickname.isNullOrEmpty()){
                                    member.nickname
                                }else{
                                    member.groupUserNickname
                                }
                            }else{
                                member.remarkName
                            }
                            item_single_manager.findViewById<TextView>(R.id.contact_onlinetime).text = member.createdAt
                            item_single_manager.findViewById<ImageView>(R.id.contact_flag).show()
                            // The search box later matches header rows against this group
                            // nickname.
                            item_single_manager.contentDescription = member.groupUserNickname
                            item_single_manager.setOnClickListener {
                                // Each row opens the chat search for that member and forwards the
                                // search_data_bean extra unchanged.
                                startActivity(Intent(this@SearchByMemberListActivity, SearchChatByMemberActivity::class.java).putExtra("sendUserId",member.userId.toString()).putExtra("search_data_bean", intent.getParcelableExtra<Parcelable>("search_data_bean")))
                            }
                            memberManager.addView(item_single_manager)
                        }else if(member.groupRole == 5){
                            val item_single_manager = LayoutInflater.from(this).inflate(R.layout.item_single_manager,null)
                            GlideEngine.loadImage(item_single_manager.findViewById<RoundImageView>(R.id.contact_avatar),member.avatar)
                            item_single_manager.findViewById<TextView>(R.id.contact_name).text = member.groupUserNickname
                            item_single_manager.findViewById<TextView>(R.id.contact_onlinetime).text = member.createdAt
                            item_single_manager.findViewById<ImageView>(R.id.contact_flag).show()
                            item_single_manager.contentDescription = member.groupUserNickname
                            item_single_manager.setOnClickListener {
                                startActivity(Intent(this@SearchByMemberListActivity, SearchChatByMemberActivity::class.java).putExtra("sendUserId",member.userId.toString()).putExtra("search_data_bean", intent.getParcelableExtra<Parcelable>("search_data_bean")))
                            }
                            memberManager.addView(item_single_manager)
                        }

                    }
                    // Swipe is enabled for the owner or whenever isManager is 1.
                    mMemberAdapter.setCanSwipe(
                        it.masterInfo.userId == MMKV.defaultMMKV().decodeInt(
                            "user_id",
                            0
                        ) || isManager == 1
                    )
                    // Sorted before setNewData, so the list and the side bar's scan of members
                    // share one order.
                    Collections.sort(members, mPinyinComparator)
                    mMemberAdapter.setNewData(members)
                    // The owner's name uses the same precedence: remark name, then group nickname,
                    // then nickname.
                    headView.findViewById<TextView>(R.id.contact_name).text = if(it.masterInfo.remarkName.isNullOrEmpty()){
                        if(it.masterInfo.groupUserNickname.isNullOrEmpty()){
                            it.masterInfo.nickname
                        }else{
                            it.masterInfo.groupUserNickname
                        }
                    }else{
                        it.masterInfo.remarkName
                    }
                    headView.findViewById<TextView>(R.id.contact_onlinetime).text = it.masterInfo.createdAt
                    GlideEngine.loadImage(headView.findViewById<RoundImageView>(R.id.contact_avatar),it.masterInfo.avatar)
                    headView.findViewById<ImageView>(R.id.contact_flag).show()
                    headView.findViewById<ConstraintLayout>(R.id.group_master).setOnClickListener { _ ->
                        startActivity(Intent(this@SearchByMemberListActivity, SearchChatByMemberActivity::class.java).putExtra("sendUserId",it.masterInfo.userId.toString()).putExtra("search_data_bean", intent.getParcelableExtra<Parcelable>("search_data_bean")))
                    }
                }
            }
            // Runs for every emission, so the loading dialog also closes when the code is not
            // 2000.
            hideDialog()
        })
        // Second removal step. data carries the adapter position that was passed to
        // getGroupSingleAmount; it is used to find the userId again and is passed on to
        // postGroupRemoveMembers.
        groupInfoViewModel.groupSingleAmount.observe(this, Observer { masterInfo ->
            //单独删除成员，如果余额大于0,提示
            if (masterInfo != null && masterInfo.code == 2000) {
                showDialog()
                groupInfoViewModel.postGroupRemoveMembers(
                    mGroupId!!.toInt(),
                    mMemberAdapter.getItem(masterInfo.data)?.userId.toString(),
                    masterInfo.data
                )
            } else if (masterInfo != null && masterInfo.code == 2002) {
                //包含余额提示
                XPopup.Builder(this@SearchByMemberListActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this@SearchByMemberListActivity, "提示","该成员有余额是否强制踢出，余额会转到你的账号上",
                            "取消", "确认", "#FE474C",
                            SearchedMemberForceRemoveCallBack(this@SearchByMemberListActivity, masterInfo))
                    )
                    .show()
            } else {
                // Any other code shows the response message.
                Toast.makeText(this@SearchByMemberListActivity, masterInfo.msg, Toast.LENGTH_LONG).show()
            }
            hideDialog()

        })
        // The value carries the response, the adapter position and the removed user ids as
        // strings.
        groupInfoViewModel.removeGroupMembersData.observe(this, Observer { pair ->
            if (pair != null) {
                if (pair.first.code == 2000) {

                    //对成员列表进行操作
                    canRefreshMember = false
                    EventBus.getDefault().post(UpdateGroupEvent(mGroupId!!))
                    // remove takes the data position; the later notifyItemChanged adds 1 because
                    // the adapter has one header view.
                    mMemberAdapter.remove(pair.second)
                    mMemberAdapter.notifyItemChanged(pair.second + 1)
                    //更新本地members列表
                    val members1 = ArrayList<GroupMember>()
                    members1.addAll(members)
                    val members2 = members1.filter { member ->
                        !pair.third.contains(member.userId.toString())
                    }
                    members.clear()
                    members.addAll(members2)
                    canRefreshMember = true
                }
            }
            hideDialog()
        })
        // For code 2000 with data, the home page opens only when isFriend is 1; otherwise, and for
        // code 2001, a tip dialog is shown. Other codes show the message.
        userInfoViewModel.userHomePageInfo.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                if (it.data != null) {
                    if (it.isFriend == 1) {
                        startActivity(
                            Intent(
                                this,
                                UserHomeActivity::class.java
                            ).putExtra("targetId", it.data.userId.toString()).putExtra("remarkSource", 7)
                                .putExtra("groupId", mGroupId!!.toInt())
                                .putExtra("isManager", intent.getIntExtra("isManager", 0))
                        )
                    } else {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(CommonTipDialog(this,"由于群主设置，你无法访问群内成员主页", "好的") {
                            })
                            .show()
                    }
                } else {
                    showToastMsg(it.msg)
                }
            } else if (it.code == 2001) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonTipDialog(this,"由于群主设置，你无法访问群内成员主页", "好的") {
                    })
                    .show()
            } else {
                showToastMsg(it.msg)
            }
        })
        setTitleBar()
        // Set before initData issues the request whose response is sorted with it.
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()
        mMemberAdapter.addHeaderView(headView)
        // A row tap and an item_content tap both open the chat search for the tapped member.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, SearchChatByMemberActivity::class.java).putExtra("sendUserId",mMemberAdapter.getItem(position)?.userId.toString()).putExtra("search_data_bean", intent.getParcelableExtra<Parcelable>("search_data_bean")))
        }
        mMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_content -> {
                    startActivity(Intent(this, SearchChatByMemberActivity::class.java).putExtra("sendUserId",mMemberAdapter.getItem(position)?.userId.toString()).putExtra("search_data_bean", intent.getParcelableExtra<Parcelable>("search_data_bean")))

                }
                // item_delete starts a removal at that data position.
                R.id.item_delete -> {
                    showRemoveFromGroupDialog(position)
                }
            }
        }
        findViewById<RecyclerView>(R.id.membersRcv).adapter = mMemberAdapter
        // Scrolls to the first member whose index equals the chosen letter, with a -48dp offset;
        // if nothing matches, the list stays where it is.
        findViewById<WaveSideBar>(R.id.slide_bar).setOnSelectIndexItemListener { index ->
            try {
                for (i in members.indices) {
                    if (members[i].index.equals(index)) {
                        (findViewById<RecyclerView>(R.id.membersRcv).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i,ScreenUtil.dpToPx(this, -48))
                        return@setOnSelectIndexItemListener
                    }
                }
            } catch (e: Exception){

            }

        }
        // Only afterTextChanged acts. Non-empty text filters the header and the list; empty text
        // restores both.
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(s!=null && s.toString().length>0){
                    //显示群主
                    var isShow = 0
                    // The owner matches if containNoStict finds the trimmed text in any of the
                    // four trimmed names.
                    if(groupMaster!=null && (CommonUtils.containNoStict(groupMaster!!.groupUserNickname.trim(),s.toString().trim()) ||
                            CommonUtils.containNoStict(groupMaster!!.nickname.trim(),s.toString().trim()) ||
                            CommonUtils.containNoStict(groupMaster!!.remarkName.trim(),s.toString().trim())||
                            CommonUtils.containNoStict(groupMaster!!.username.trim(),s.toString().trim())
                                    )) {
                        headView.findViewById<ConstraintLayout>(R.id.group_master).show()
                        isShow = 1
                    }else{
                        headView.findViewById<ConstraintLayout>(R.id.group_master).hide()
                    }
                    //显示管理员
                    val memberManager = headView.findViewById<View>(R.id.member_manager) as LinearLayout
                    // Header rows use a plain contains on contentDescription (the group nickname),
                    // unlike the owner and the list.
                    if(memberManager.childCount>0){
                        for(i in 0..memberManager.childCount){
                            val childView = memberManager.getChildAt(i)
                            if(childView!=null){
                                 if(childView.contentDescription!=null && childView.contentDescription.toString().contains(s.toString().trim())){
                                     childView.show()
                                     isShow = 1
                                 }else{
                                     childView.hide()
                                 }
                            }
                        }
                    }
                    //设置头部显示
                    if(isShow == 0){
                        // Reached when neither the owner nor any header row matched, so the header
                        // label is hidden too.
                        headView.findViewById<TextView>(R.id.contact_parent).hide()
                    }else{
                        headView.findViewById<TextView>(R.id.contact_parent).show()
                    }
                    // The keyword goes to the adapter with the filtered list. For example, typing
                    // " li " keeps members where containNoStict finds "li" in the group nickname,
                    // nickname, remark name or username.
                    mMemberAdapter.setKeyWord(s.toString().trim())
                    val list = members.filter { member ->
                        (CommonUtils.containNoStict(member.groupUserNickname.trim(),s.toString().trim()) ||
                        CommonUtils.containNoStict(member.nickname.trim(),s.toString().trim()) ||
                        CommonUtils.containNoStict(member.remarkName.trim(),s.toString().trim())||
                        CommonUtils.containNoStict(member.username.trim(),s.toString().trim())
                        )
                    }
                    mMemberAdapter.setNewData(list)
                }else{
                    // Empty text clears the keyword, shows members again and makes every header
                    // row visible.
                    mMemberAdapter.setKeyWord("")
                    mMemberAdapter.setNewData(members)
                    headView.findViewById<ConstraintLayout>(R.id.group_master).show()
                    val memberManager = headView.findViewById<View>(R.id.member_manager) as LinearLayout
                    if(memberManager.childCount>0){
                        for(i in 0..memberManager.childCount){
                            val childView = memberManager.getChildAt(i)
                            if(childView!=null){
                                childView.show()
                            }

                        }
                    }
                    headView.findViewById<TextView>(R.id.contact_parent).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    private fun setTitleBar() {
        tv_bar_title.text = "按群成员查找"
        // The dialog gets SearchByMemberAddOrDeleteCallBack and a flag that is true for the owner
        // or when isManager is 1.
        chat_more.setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(
                    AddOrDeleteGroupMemberDialog(
                        this,
                        SearchByMemberAddOrDeleteCallBack(this),
                        groupMaster?.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) || isManager == 1
                    )
                )
                .show()
        }
        chat_more.hide()
        // The back button just finishes the activity.
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // An empty id skips the request and a null id skips it through ?.; the response arrives in
        // the member observer.
        if (mGroupId != "") {
            mGroupId?.toInt()?.let {
                groupInfoViewModel.getGroupMembers(
                    it
                )
            }
        }
    }

    companion object {
        /**
         * Writes the extras this screen reads: groupId for mGroupId, isOpenProtect for initView,
         * isManager forwarded to UserHomeActivity, and search_data_bean forwarded to every chat
         * search.
         */
        fun actionStart(
            context: Context,
            groupId: String,
            isOpenProtect: Int,
            isManager: Int,
            mSearchDataBean: SearchDataBean
        ) {
            val intent = Intent(context, SearchByMemberListActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isOpenProtect", isOpenProtect)
            intent.putExtra("isManager", isManager)
            intent.putExtra("search_data_bean", mSearchDataBean)
            context.startActivity(intent)
        }
    }


    /**
     * index is a data position in the adapter. Confirming shows the loading dialog and calls
     * getGroupSingleAmount, and its observer continues the removal with the same index.
     */
    private fun showRemoveFromGroupDialog(index: Int) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(
                CommonSecondSureDialog(
                    this, "提示",
                    "确定将${(mMemberAdapter.data[index] as GroupMember).groupUserNickname}移出群聊吗？",
                    "取消", "确认", "#FE474C",
                    object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            showDialog()
                            groupInfoViewModel.getGroupSingleAmount(
                                mGroupId!!.toInt(),
                                mMemberAdapter.getItem(index)?.userId.toString(),
                                index
                            )
                        }

                        override fun cancel() {}
                    })
            )
            .show()
    }

    override fun onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 成员变化刷新群成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(updateGroupEvent: UpdateGroupEvent) {
        // Skips events for other groups and events posted while canRefreshMember is false.
        // Otherwise it empties members and the adapter, then reloads with the loading dialog
        // shown.
        if (updateGroupEvent.groupId == mGroupId!! && canRefreshMember) {
            members.clear()
            mMemberAdapter.setNewData(null)
            mGroupId?.toInt()?.let {
                showDialog()
                groupInfoViewModel.getGroupMembers(it)
            }
        }
    }

    /**
     * 设置群成员保护开启
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGroupProtect(openGroupProtect: OpenGroupProtect) {
        if (openGroupProtect.groupId == mGroupId!!) {
            // Only events for this group update the stored protect state.
            isOpenProtect = openGroupProtect.isOpen
        }
    }
}
