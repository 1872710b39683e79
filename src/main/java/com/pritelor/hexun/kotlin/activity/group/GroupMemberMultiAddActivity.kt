/*
 * Lets the user pick friends to invite into a group and sends the invitation. Loading runs as a
 * chain. initData asks for the group members, and their observer records the group master, whether
 * the current user is a manager, and the existing members. It then requests contacts, whose
 * observer builds the sorted friend list and requests group info. Each friend's isSel flag (0
 * free, 1 picked, 2 already in the group) is shared by the main list, the search list and the row
 * of avatar chips. The add button checks the invite limits and roles before calling inviteGroup,
 * whose observer reports partial failures, inserts a local tip message or closes the screen.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.Contacts
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.helper.MemberInviteTipMessage
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiAddAdapter
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiAddSearchAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.ui.dialog.EditGroupNoticeConfirmDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparator
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.activity_group_member_multi_add.*
import org.greenrobot.eventbus.EventBus

class GroupMemberMultiAddActivity : BaseActivity() {

    companion object{
        /**
         * Stores the id under "groupId", the key mGroupId reads back; the id must be a numeric
         * string because it is later passed through toInt().
         */
        fun actionStart(context : Context, groupId: String){
            val intent = Intent(context, GroupMemberMultiAddActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    private val mAdapter : GroupMemberMultiAddAdapter by lazy(GroupMemberMultiAddAdapterFactory)

    private val mSearchAdapter : GroupMemberMultiAddSearchAdapter by lazy(GroupMemberMultiAddSearchAdapterFactory)

    internal lateinit var groupInfoViewModel: GroupInfoViewModel

    /**
     * Header row of mAdapter, filled with the group master's name, creation time and avatar once
     * the member list arrives.
     */
    private val headView: View by lazy {
        layoutInflater.inflate(R.layout.view_group_member_mutil_deal_header, null, false)
    }

    //拼音比较器
    private var mPinyinComparator: PinyinComparator? = null

    /**
     * Read lazily from the launch intent; the !! throws if the activity was started without a
     * "groupId" extra.
     */
    internal val mGroupId: String by lazy {
        intent?.extras?.getString("groupId")!!
    }

    /**
     * Set to 1 by the members observer when the current user has groupRole 5; together with the
     * master id it decides whether invites skip confirmation.
     */
    private var isManager = 0
    private var mGroupMasterInfo: GroupMember? = null
    /**
     * Existing group members; contacts whose userId appears here get isSel = 2 so they cannot be
     * picked.
     */
    private val members : ArrayList<GroupMember> = ArrayList()
    private val friendList = ArrayList<Contacts.UserFriendListDTO.ListDTO>()
    /**
     * Filtered from friendList with Kotlin's filter, so it holds the same element objects and an
     * isSel change made through either list shows in both.
     */
    private val friendSearchList = ArrayList<Contacts.UserFriendListDTO.ListDTO>()
    private lateinit var userInfoViewModel: UserInfoViewModel
    internal var mGroupInfo: GroupData? = null


    override fun setRes() {
        res = R.layout.activity_group_member_multi_add
    }

    override fun initView() {

        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(root_view)
            .init()
        // Both view models must exist before initObservers registers on their LiveData.
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // Observers are registered here, before initData starts the request chain, so the first
        // response is not missed.
        initObservers()

        mAdapter.setHeaderView(headView)
        // Rows are toggled between 0 and 1; the header view shifts adapter positions, so each
        // notify adds headerLayoutCount to the data index.
        mAdapter.setOnItemChildClickListener{ _, view, position->
            if (view.id == R.id.cl_member) {
                // isSel 2 marks someone already in the group, so taps on that row are ignored.
                if(friendList[position].isSel == 2) return@setOnItemChildClickListener
                friendList[position].isSel =  if (friendList[position].isSel == 1) 0 else  1
                mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                // The button label is rebuilt from a fresh count, e.g. three picked friends give
                // "添加(3)" with the highlighted background; none restores the plain label and the
                // search icon.
                val task = friendList.filter { it.isSel == 1 }
                if(task.isNotEmpty()){
                    sear_icon.visibility = View.GONE
                    btn_add.text = "添加(${task.size})"
                    btn_add.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }else
                {
                    sear_icon.visibility = View.VISIBLE
                    btn_add.text = "添加"
                    btn_add.setBackgroundResource(R.drawable.bg_loginbtn)
                }
                if(friendList[position].isSel == 1){
                    // A chip is added to the selected-users strip and tagged with the userId in
                    // contentDescription, which later lookups use to find its list rows and the
                    // chip itself.
                    val view = LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                    view.contentDescription = friendList[position].userId.toString()
                    val img_avatar = view.findViewById<ImageView>(R.id.member_avatar)
                    Glide.with(this)
                        .load(friendList[position].avatar)
                        .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_avatar)
                    // Tapping a chip clears the selection for that userId in both lists, removes
                    // the chip and recounts, so it has the same effect as unticking the row.
                    view.setOnClickListener {

                        for ((index,item) in friendList.withIndex()) {
                            if(item.userId.toString() == it.contentDescription.toString()){
                                friendList[index].isSel =  0
                                mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
                            }
                        }
                        for ((index,item) in friendSearchList.withIndex()) {
                            if(item.userId.toString() == it.contentDescription.toString()){
                                friendSearchList[index].isSel =  0
                                mSearchAdapter.notifyItemChanged(index)
                            }
                        }

                        addmember_selusers.removeView(view)

                        val task = friendList.filter { it.isSel == 1 }
                        if(task.isNotEmpty()){
                            sear_icon.visibility = View.GONE
                            btn_add.text = "添加(${task.size})"
                            btn_add.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }else
                        {
                            sear_icon.visibility = View.VISIBLE
                            btn_add.text = "添加"
                            btn_add.setBackgroundResource(R.drawable.bg_loginbtn)
                        }

                    }
                    addmember_selusers.addView(view)

                    // Posted so the scroll to the newest chip at the right end runs after the
                    // strip has laid out the added view.
                    addmember_selusers_parent.post { addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT) }

                }
                else{
                    //删除view
                    val count: Int = addmember_selusers.childCount
                    // On deselect, only the first chip whose tag matches this userId is removed.
                    for (i in 0 until count) {
                        val itemview: View = addmember_selusers.getChildAt(i)
                        if (itemview.contentDescription.toString() == friendList[position].userId.toString()) {
                            addmember_selusers.removeViewAt(i)
                            break
                        }
                    }
                }
            }
        }
        // Must be set before the contacts observer sorts friendList with it.
        mPinyinComparator = PinyinComparator.getInstance()
        membersAddRcv.adapter = mAdapter
            //查询结果
        mSearchAdapter.setOnItemChildClickListener{ _, _, position->
            if(friendSearchList[position].isSel == 2) return@setOnItemChildClickListener
            // Because search results share objects with friendList, this toggle also changes the
            // main list's item; the loop below only refreshes the matching main-list rows, offset
            // by the header.
            friendSearchList[position].isSel =  if (friendSearchList[position].isSel == 1) 0 else  1
            mSearchAdapter.notifyItemChanged(position)
            //更新成员列表中勾选状态
            for ((index,item) in friendList.withIndex()) {
                if(item.userId == friendSearchList[position].userId){
                    friendList[index].userId = friendSearchList[position].userId
                    mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
                }
            }

            // The count is taken from friendList, which already sees the toggled value through the
            // shared object.
            val task = friendList.filter { it.isSel == 1 }
            if(task.isNotEmpty()){
                sear_icon.visibility = View.GONE
                btn_add.text = "添加(${task.size})"
                btn_add.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
            }else
            {
                sear_icon.visibility = View.VISIBLE
                btn_add.text = "添加"
                btn_add.setBackgroundResource(R.drawable.bg_loginbtn)
            }


            // Same chip handling as the main list, keyed on the search item's userId.
            if(friendSearchList[position].isSel == 1){
                val view = LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                view.contentDescription = friendSearchList[position].userId.toString()
                val img_avatar = view.findViewById<ImageView>(R.id.member_avatar)
                Glide.with(this)
                    .load(friendSearchList[position].avatar)
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_avatar)
                view.setOnClickListener {
                    for ((index,item) in friendList.withIndex()) {
                        if(item.userId.toString() == it.contentDescription.toString()){
                            friendList[index].isSel =  0
                            mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
                        }
                    }
                    for ((index,item) in friendSearchList.withIndex()) {
                        if(item.userId.toString() == it.contentDescription.toString()){
                            friendSearchList[index].isSel =  0
                            mSearchAdapter.notifyItemChanged(index)
                        }
                    }
                    addmember_selusers.removeView(view)

                    val task = friendList.filter { it.isSel == 1 }
                    if(task.isNotEmpty()){
                        sear_icon.visibility = View.GONE
                        btn_add.text = "添加(${task.size})"
                        btn_add.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }else
                    {
                        sear_icon.visibility = View.VISIBLE
                        btn_add.text = "添加"
                        btn_add.setBackgroundResource(R.drawable.bg_loginbtn)
                    }

                }
                addmember_selusers.addView(view)

                addmember_selusers_parent.post { addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT) }
            }
            else
            {
                //删除view
                val count: Int = addmember_selusers.childCount
                for (i in 0 until count) {
                    val itemview: View = addmember_selusers.getChildAt(i)
                    if (itemview.contentDescription.toString() == friendSearchList[position].userId.toString()) {
                        addmember_selusers.removeViewAt(i)
                        break
                    }
                }
            }
        }
        membersAddSearchRcv.adapter = mSearchAdapter

        rl_close.setOnClickListener { finish() }

        // Scrolls to the first adapter item whose index letter equals the letter picked on the
        // side bar, with a -48dp offset; any exception is swallowed and nothing scrolls.
        slide_bar.setOnSelectIndexItemListener {
            try {
                for (i in 0 until mAdapter.data.size) {
                    val firstChar: String = mAdapter.data[i].index
                    if (firstChar == it) {
                        //将对应姓名的item 推送到 RecyclerView 视图的最上面优先显示
                        // 获取RecyclerView的线性布局管理器
                        val mLayoutManager = membersAddRcv.layoutManager as LinearLayoutManager
                        mLayoutManager.scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48))
                        break
                    }
                }
            }catch (e : Exception) {

            }
        }

        sear_edit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A non-empty query keeps friends whose remarkName contains the trimmed text and
                // shows the result list; clearing the text hides it.
                if(s != null && s.toString().isNotEmpty()){
                    val tempData: ArrayList<Contacts.UserFriendListDTO.ListDTO> = ArrayList()
                    tempData.addAll(friendList)
                    val result = tempData.filter { s.toString().trim() in it.remarkName }
                    friendSearchList.clear()
                    friendSearchList.addAll(result)
                    mSearchAdapter.setNewData(friendSearchList)
                    membersAddSearchRcv.visibility = View.VISIBLE
                }else
                {
                    membersAddSearchRcv.visibility = View.GONE
                    mSearchAdapter.setNewData(friendList)
                }

            }

        })

        btn_add.setOnClickListener{
            // mGroupInfo arrives last in the loading chain, so taps before then do nothing.
            if(mGroupInfo == null) return@setOnClickListener
            // Reset on every attempt; the invite observer reads it to choose between inserting a
            // tip message and finishing.
            needInsertTip = false
            val task = friendList.filter { it.isSel == 1 }
            if(task.isNotEmpty()){
                // Selected ids joined by commas, e.g. users 12 and 34 give "12,34"; the same
                // holder is handed to the confirmation callbacks.
                val memIds = AtomicReference<String?>(task.joinToString(",") { it.userId.toString() })
                // Blocks the invite when the number picked exceeds groupInviteCountLimit, e.g. 21
                // picked against a limit of 20.
                if(task.size > mGroupInfo!!.groupInviteCountLimit){
                    //邀请的人数超过了最多上限
                    val popup = XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    val text: String = "人数已达" + mGroupInfo!!.groupInviteCountLimit + "人上限，无法邀请成员加入。"
                    popup.asCustom(CommonTipDialog(this,"邀请失败",text,"确认",InviteCountLimitTipCallBack())).show()
                    return@setOnClickListener
                }
                // The group master (compared with the stored "user_id", default 0) or a manager
                // invites at once with no dialog.
                if((mGroupMasterInfo != null && mGroupMasterInfo!!.userId == MMKV.defaultMMKV().decodeInt("user_id",0)) || isManager == 1) {
                    //是群创建人或者群管理员,直接邀请
                    showDialog()
                    groupInfoViewModel.inviteGroup(mGroupId.toInt(), memIds.get()!!)
                }
                else
                {
                    // With inviteMasterVerify on, a confirmation dialog always appears; its
                    // wording depends on whether member count plus picks exceeds
                    // groupInviteNeedVerifyLimit.
                    if(mGroupInfo?.inviteMasterVerify == 1){
                        //群邀请人需要群主或者管理员认证
                        val popup = XPopup.Builder(this).hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                        var tipContent = ""
                        tipContent = if((mGroupInfo!!.groupMemberCount + task.size) > mGroupInfo!!.groupInviteNeedVerifyLimit){
                            "当前群开启了群邀请确认模式，对方同意后，需要群主确认，是否邀请？"
                        }else
                        {
                            "当前群开启了群邀请确认模式，需要群主确认，是否邀请？"
                        }
                        popup.asCustom(EditGroupNoticeConfirmDialog(this,tipContent,"取消","确定", InviteMasterVerifyCallBack(this,task,memIds))).show()
                    }else
                    {
                        // Without master verification, a dialog appears only when the group would
                        // grow past the verify limit, e.g. 95 members + 10 picks = 105 > 100;
                        // otherwise the invite is sent directly.
                        if((mGroupInfo!!.groupMemberCount + task.size) > mGroupInfo!!.groupInviteNeedVerifyLimit){
                            val popup = XPopup.Builder(this).hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                            popup.asCustom(EditGroupNoticeConfirmDialog(this,"当前群聊人数较多。为减少打扰，对方同意邀请后才会进入群聊，现在邀请？","取消","确定", InviteNeedAcceptCallBack(this,memIds))).show()
                        }else
                        {
                            showDialog()
                            groupInfoViewModel.inviteGroup(mGroupId.toInt(), memIds.get()!!)
                        }
                    }

                }
            }
            else
            {
                "请先选择需要添加的好友".showToast()
            }


        }

    }

    private fun initObservers() {
        // A null result means the request failed, so only the loading dialog is closed; a non-2000
        // code also stops the chain here.
        groupInfoViewModel.getGroupMembersData.observe(this) {
            if(null == it){
                "服务器访问出错".showToast()
                hideDialog()
            }
            else
            {
                if (it.code == 2000) {
                    //it.masterInfo 群主信息
                    mGroupMasterInfo = it.masterInfo
                    for(_it in it.data)
                    {
                        // Stops at the first member with role 5 whose userId is the current
                        // user's.
                        if(_it.groupRole == 5 && _it.userId == MMKV.defaultMMKV().decodeInt("user_id",0))
                        {
                            isManager = 1
                            break
                        }
                    }
                    members.addAll(it.data)
                    headView.findViewById<TextView>(R.id.contact_name).text = it.masterInfo.groupUserNickname
                    headView.findViewById<TextView>(R.id.contact_onlinetime).text = it.masterInfo.createdAt
                    GlideEngine.loadImage(headView.findViewById(R.id.contact_avatar),it.masterInfo.avatar)
                    // Continues the loading chain; the dialog stays open until group info arrives.
                    userInfoViewModel.getContacts()
                } else {
                    hideDialog()
                }
            }
        }
        groupInfoViewModel.inviteGroupMembersData.observe(this
        ) {
            // Posted for every result, successful or not, so other screens can refresh the group.
            EventBus.getDefault().post(UpdateGroupEvent(mGroupId))
            // Code 2000 may still list people who could not be invited; if so, a tip dialog is
            // shown instead of finishing.
            if (it.first.code == 2000) {
                var tipContent:String = inviteFailText(it.first.blackMeNickNames,it.first.noFriendNickNames)
                if(tipContent.isNotEmpty()){
                    //需要弹出提示
                    val popup = XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    popup.asCustom(CommonTipDialog(this,"邀请失败",tipContent,"确认",InvitePartialFailTipCallBack(this))).show()
                }else
                {
                    if(needInsertTip)
                    {
                        createTipMessage(insetTipContent)
                    }else
                    {
                        finish()
                    }
                }
            }
            else if(it.first.code == 2001)
            {
                var tipContent:String = inviteFailText(it.first.blackMeNickNames,it.first.noFriendNickNames)
                if(tipContent.isEmpty()) tipContent = it.first.msg
                //需要弹出提示
                val popup = XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                popup.asCustom(CommonTipDialog(this,"邀请失败",tipContent,"确认",InviteFailTipCallBack())).show()
            }
            // Runs after either branch so the loading dialog always closes.
            hideDialog()
        }
        userInfoViewModel.contactCalllBack.observe(this){
            // Drops the current user, gives each friend an index letter from remarkName and marks
            // existing members with isSel = 2.
            val friends = it.userFriendList.list.filter { it.userId != MMKV.defaultMMKV().decodeInt("user_id") }.map {
                it.index = CommonUtils.getLetter(it.remarkName)
                if(members.map { it.userId }.contains(it.userId))
                {
                    it.isSel = 2
                }
                it
            }
            friendList.addAll(friends)
            // Sorted in place by pinyin before display, so side-bar jumps match the list order.
            Collections.sort(friendList, mPinyinComparator)
            mAdapter.setNewData(friendList)
            // Group info is requested only after the friend list exists, which makes it the last
            // step before the add button works.
            groupInfoViewModel.getGroupInfo(mGroupId)
        }
        groupInfoViewModel.groupInfoData.observe(this){
            // A non-2000 code leaves mGroupInfo null, and the add button stays inactive.
            if(it.code == 2000){
                mGroupInfo = it.data
            }
            hideDialog()
        }
    }

    //拼接拒绝入群与非好友的昵称提示，两者都为空时返回空串
    private fun inviteFailText(blackMeNickNames: String?, noFriendNickNames: String?): String {
        val builder = StringBuilder()
        if (!blackMeNickNames.isNullOrEmpty()) {
            appendNickNames(builder, blackMeNickNames)
            builder.append("拒绝加入群聊。")
        }
        if (!noFriendNickNames.isNullOrEmpty()) {
            appendNickNames(builder, noFriendNickNames)
            builder.append("未添加你为好友，请先发送好友请求才能邀请其加入群聊。")
        }
        return builder.toString()
    }

    //最多列出3个昵称，以“&”分隔的原始串
    private fun appendNickNames(builder: StringBuilder, nickNames: String) {
        // Splits on "&" and joins at most three names with "、", e.g. "A&B&C&D" gives "A、B、C等".
        val names = nickNames.split("&")
        val count = if (names.size > 3) 3 else names.size
        for (i in 0 until count) {
            builder.append(names[i])
            if (i < count - 1) {
                builder.append("、")
            }
        }
        if (names.size >= 3) {
            builder.append("等")
        }
    }

    override fun initData() {
        // Starts the loading chain; toInt() throws if the group id is not numeric.
        groupInfoViewModel.getGroupMembers(mGroupId.toInt())
    }

    //成员邀请的额外信息
    internal var needInsertTip = false
    internal var insetTipContent = ""

    //创建提醒消息
    fun createTipMessage(tipContent : String){
        // Builds a MemberInviteTipMessage carrying the content and TUIKit version, serialises it
        // with Gson and wraps it as a custom message.
        val gson = Gson()
        val inviteTipMessage = MemberInviteTipMessage()
        inviteTipMessage.version = TUIKitConstants.version
        inviteTipMessage.content = tipContent
        val mInfo: MessageInfo? = MessageInfoUtil.buildCustomMessage(gson.toJson(inviteTipMessage))
        // The timestamp is in seconds, derived from the millisecond clock.
        mInfo!!.msgTime = System.currentTimeMillis() / 1000
        if (mInfo == null || mInfo.timMessage == null) return
        // Stored only in the local message history, with the group id prefixed "hxg_" and the
        // sender "hx_" plus the stored user id.
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(mInfo.timMessage,"hxg_" + mGroupId,
            "hx_" + MMKV.defaultMMKV().decodeInt("user_id",0), InviteTipInsertCallback(mInfo,this))
    }

}
