/*
 * Lets the user pick contacts from their friend list, either to hand a tag selection back through
 * an event or to create a group chat. The contact response from UserInfoViewModel fills three
 * views that must stay in step: hand-built starred rows, the sorted main list in contactAdapter,
 * and a search result list. Each selected user also gets an avatar chip in a horizontal strip, and
 * every click handler patches the other views along with tagUsers and tagUserIds. Ids passed in
 * through the intent start selected and can't be removed. The finish button acts only when two or
 * more users are selected and at least one toggle has happened; in create-group mode it then runs
 * a quota check, group creation and a group info lookup, and opens the new chat.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.SelTagUser
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.CreateGroupResultEvent
import com.pritelor.hexun.event.RefreshTagUsers
import com.pritelor.hexun.java.adapter.SelContactAdapter
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.kotlin.adapter.SelContactsSeaResAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithSel
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_add_member.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Selection state lives in the private lists declared at the bottom of the class. Views are
 * matched to users through contentDescription, which holds the user id as a string, so starred
 * rows and chips can be found again after they were inflated.
 */
class SelectContactActivity: BaseActivity()  {
    /**
     * Assigned in initView and used to sort contacts when contact data arrives, so it must be set
     * before the first response is handled.
     */
    private var mPinyinComparator: PinyinComparatorWithSel? = null
    /**
     * Backed by the contacts list. After a response its items are the same SelTagUser objects held
     * in allTagUsers, so flipping isSel on one is seen through both.
     */
    private lateinit var contactAdapter: SelContactAdapter
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Starts at 0 and becomes 1 after any accepted select or deselect. It is never reset, and the
     * finish button does nothing while it is still 0.
     */
    private var isChange: Int = 0

    override fun initView() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens. ALWAYS_HIDDEN
        // keeps the keyboard closed when the screen first appears, even though it has a search
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Colours the status bar white and pushes the container below it. keyboardEnable lets the
        // bar helper react to the soft keyboard.
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(addmember_container)?.keyboardEnable(true)?.init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // Handles the contact list response by rebuilding the starred rows and the main list from
        // scratch, marking users whose ids are already in tagUserIds as selected. The loading
        // dialog from initData is closed first, whatever the result code.
        userInfoViewModel.getContactCalllBack().observe(this, Observer {
            hideDialog()
            if (it.code == 2000){
                // contact_usernum lives in the footer view inflated in initView, so that view must
                // exist before this observer fires. The text is the friend count followed by a
                // label.
                contact_usernum.text = "${it.friendCount}个联系人"
                // Both containers are cleared so that a repeated response does not duplicate
                // starred rows or search entries.
                starter_list.removeAllViews()
                allTagUsers.clear()
                if (it.starFriendList!=null&&it.starFriendList.size>0){
                    for (item in it.starFriendList){
                        // Each starred friend gets a row inflated by hand rather than through an
                        // adapter, so the click listener below has to update the other views
                        // itself.
                        val userView = LayoutInflater.from(this).inflate(R.layout.item_contact, null) as View
                        val tvIndex = userView.findViewById(R.id.tv_index) as TextView
                        // The letter header is hidden because starred rows are not grouped by
                        // letter.
                        tvIndex.visibility = View.GONE
                        val avatar = userView.findViewById(R.id.contact_avatar) as ImageView
                        Glide.with(this)
                            .load(item.avatar)
                            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(16)))
                            .skipMemoryCache(false) //跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本的图像
                            .into(avatar)
                        val nickName = userView.findViewById(R.id.contact_name) as TextView
                        val starImg = userView.findViewById(R.id.contact_isstar) as ImageView
                        val onlineTime = userView.findViewById(R.id.contact_onlinetime) as TextView
                        nickName.text = item.remarkName
                        starImg.visibility = View.VISIBLE
                        onlineTime.text = item.createdAt
                        val isSel = userView.findViewById(R.id.contact_issel) as ImageView
                        // Picks the icon from the two id lists. An id in both tagUserIds and
                        // defTagUserIds shows the locked selected icon, an id only in tagUserIds
                        // shows the normal selected icon, and any other id shows the empty circle.
                        // For example, with tagUserIds ["5","9"] and defTagUserIds ["5"], user 5
                        // is locked, user 9 is selected and user 3 is unselected.
                        if (tagUserIds.contains(item.userId.toString())){
                            if (defTagUserIds.contains(item.userId.toString())){
                                isSel.setImageResource(R.mipmap.icon_selection_20_selected_d)
                            }else{
                                isSel.setImageResource(R.mipmap.icon_selection_selected_20)
                            }
                        }else{
                            isSel.setImageResource(R.mipmap.icon_selection_unsel_20)
                        }
                        isSel.visibility = View.VISIBLE
                        // Toggles this starred user. Ids are compared as strings throughout,
                        // because tagUserIds and the contentDescriptions of views are strings.
                        userView.setOnClickListener{
                            // If CommonUtils.isFragmentExist returns false for this activity,
                            // nothing happens: neither isChange nor the search list is touched.
                            if (CommonUtils.isFragmentExist(this)){
                                when {
                                    tagUserIds.contains(item.userId.toString()) -> {
                                        if (defTagUserIds.contains(item.userId.toString())){
                                            // Users passed in through the selUserIds extra can't
                                            // be deselected. Returning here also leaves isChange
                                            // unchanged.
                                            return@setOnClickListener
                                        }
                                        // Removal is by id, not by object, because the selected
                                        // entry may be a different SelTagUser instance made by the
                                        // main list or by a search copy.
                                        tagUsers.removeAll { it.userId.toString() == item.userId.toString() }
                                        tagUserIds.remove(item.userId.toString())
                                        // Shared rule for the finish button. Fewer than two
                                        // selected shows the plain background and the search icon;
                                        // two or more shows the highlighted background. The label
                                        // always shows the count, so three selections give 完成(3).
                                        if (tagUsers.size<2){
                                            sear_icon.visibility = View.VISIBLE
                                            addmember_finish.text = "完成(${tagUsers.size})"
                                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                                        }else{
                                            addmember_finish.text = "完成(${tagUsers.size})"
                                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                        }
                                        isSel.setImageResource(R.mipmap.icon_selection_unsel_20)
                                        // Removes this user's chip from the selected strip. Each
                                        // chip carries the user id in contentDescription, and only
                                        // the first match is removed.
                                        val sum = addmember_selusers.childCount
                                        for (i in 0 until sum){
                                            if ((addmember_selusers.getChildAt(i)).contentDescription.toString() == item.userId.toString()){
                                                addmember_selusers.removeViewAt(i)
                                                break
                                            }
                                        }
                                        // Clears the flag on the matching main-list entry so that
                                        // its row redraws as unselected.
                                        if (contactAdapter.data!=null){
                                            for (j in 0 until contactAdapter.data.size){
                                                if (item.userId.toString() == contactAdapter.data[j].userId.toString()){
                                                    contactAdapter.data[j].isSel = 0
                                                    break
                                                }
                                            }
                                            contactAdapter.notifyDataSetChanged()
                                        }
                                        // The search adapter keeps its own SelTagUser copies, so
                                        // its matching entry has to be cleared separately.
                                        selContactsSeaResAdapter?.let {search_a->
                                            if (search_a.data!=null){
                                                for (j in 0 until search_a.data.size){
                                                    if (search_a.data[j].userId == item.userId){
                                                        search_a.data[j].isSel = 0
                                                        break
                                                    }
                                                }
                                                selContactsSeaResAdapter?.notifyDataSetChanged()
                                            }
                                        }
                                        // Looks the row up again by contentDescription and resets
                                        // its icon. This is the same row as userView.
                                        val count = starter_list.childCount
                                        for (i in 0 until count) {
                                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                                isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                                break
                                            }
                                        }
                                    }
                                    else -> {
                                        // Selecting from the starred list builds a fresh
                                        // SelTagUser from the response item with isStar set to 1.
                                        // The entry added to tagUsers is therefore not the object
                                        // held by the main list.
                                        val tagUser = SelTagUser()
                                        tagUser.userId = item.userId
                                        tagUser.avatar = item.avatar
                                        tagUser.remarkName = item.remarkName
                                        tagUser.index = CommonUtils.getLetter(item.remarkName).toUpperCase()
                                        tagUser.onlineTime = item.createdAt
                                        tagUser.isStar = 1
                                        // tagUsers and tagUserIds are always updated together, and
                                        // the click handlers test membership through tagUserIds.
                                        tagUsers.add(tagUser)
                                        tagUserIds.add(item.userId.toString())
                                        isSel.setImageResource(R.mipmap.icon_selection_selected_20)
                                        isSel.alpha = 1.0f
                                        // The icon is hidden first, then shown again by the next
                                        // branch when fewer than two users are selected. In effect
                                        // it stays hidden only at two or more.
                                        sear_icon.visibility = View.GONE
                                        if (tagUsers.size<2){
                                            sear_icon.visibility = View.VISIBLE
                                            addmember_finish.text = "完成(${tagUsers.size})"
                                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                                        }else{
                                            addmember_finish.text = "完成(${tagUsers.size})"
                                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                        }
                                        // Adds a chip to the selected strip. Its
                                        // contentDescription is the user id, so the deselect paths
                                        // can find and remove it.
                                        val userSelView = LayoutInflater.from(this).inflate(R.layout.item_single_member, null) as View
                                        userSelView.contentDescription = item.userId.toString()
                                        val membAvatar = userSelView.findViewById(R.id.member_avatar) as ImageView
                                        Glide.with(this)
                                            .load(item.avatar)
                                            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                                            .skipMemoryCache(false) //跳过内存缓存
                                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本的图像
                                            .into(membAvatar)
                                        // Tapping the chip deselects the user. It drops them from
                                        // both selection lists, removes the chip, and clears the
                                        // flag in the main list, the search list and the starred
                                        // row.
                                        userSelView.setOnClickListener {
                                            tagUsers.removeAll { it.userId.toString() == item.userId.toString() }
                                            tagUserIds.remove(item.userId.toString())
                                            if (tagUsers.size == 0){
                                                sear_icon.visibility = View.VISIBLE
                                            }
                                            if (tagUsers.size<2){
                                                sear_icon.visibility = View.VISIBLE
                                                addmember_finish.text = "完成(${tagUsers.size})"
                                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                                            }else{
                                                addmember_finish.text = "完成(${tagUsers.size})"
                                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                            }
                                            addmember_selusers.removeView(userSelView)
                                            for (j in 0 until contactAdapter.data.size){
                                                if (userSelView.contentDescription.toString() == contactAdapter.data[j].userId.toString()){
                                                    contactAdapter.data[j].isSel = 0
                                                    break
                                                }
                                            }
                                            contactAdapter.notifyDataSetChanged()
                                            selContactsSeaResAdapter?.let {search_a->
                                                for (j in 0 until search_a.data.size){
                                                    if (userSelView.contentDescription.toString() == search_a.data[j].userId.toString()){
                                                        search_a.data[j].isSel = 0
                                                        break
                                                    }
                                                }
                                                selContactsSeaResAdapter?.notifyDataSetChanged()
                                            }
                                            val count = starter_list.childCount
                                            for (i in 0 until count) {
                                                if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                                    val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                                    isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                                    break
                                                }
                                            }
                                            // Removing through a chip counts as a change for the
                                            // finish button.
                                            isChange = 1
                                        }
                                        addmember_selusers.addView(userSelView)
                                        // Posting defers the scroll until after the new chip has
                                        // been laid out, so fullScroll reaches the right edge
                                        // where the chip was added.
                                        addmember_selusers_parent.post {
                                            addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                                        }
                                        // Marks the matching main-list entry as selected so that
                                        // its row redraws with the selected icon.
                                        if (contactAdapter.data!=null){
                                            for (j in 0 until contactAdapter.data.size){
                                                if (item.userId.toString() == contactAdapter.data[j].userId.toString()){
                                                    contactAdapter.data[j].isSel = 1
                                                    break
                                                }
                                            }
                                            contactAdapter.notifyDataSetChanged()
                                        }
                                        // Mirrors the selection into the search results if this
                                        // user is among them.
                                        selContactsSeaResAdapter?.let {search_a->
                                            if (search_a.data!=null){
                                                for (j in 0 until search_a.data.size){
                                                    if (search_a.data[j].userId == item.userId){
                                                        search_a.data[j].isSel = 1
                                                        break
                                                    }
                                                }
                                                selContactsSeaResAdapter?.notifyDataSetChanged()
                                            }
                                        }
                                        val count = starter_list.childCount
                                        for (i in 0 until count) {
                                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                                isselSC.setImageResource(R.mipmap.icon_selection_selected_20)
                                                isselSC.alpha = 1.0f
                                                break
                                            }
                                        }
                                    }
                                }
                                // After an accepted toggle the search results are hidden and the
                                // change is recorded for the finish button.
                                rv_contact_sea.visibility = View.GONE
                                isChange = 1
                            }
                        }
                        // The id stored here is the key the other handlers use to find this row in
                        // starter_list, for example when the same user is selected from the main
                        // list.
                        userView.contentDescription = item.userId.toString()
                        starter_list.addView(userView)
                    }
                    // The starred section is shown only when the response contains at least one
                    // starred friend.
                    starter_title.visibility = View.VISIBLE
                    starter_list.visibility = View.VISIBLE
                }else{
                    starter_title.visibility = View.GONE
                    starter_list.visibility = View.GONE
                }

                // Builds one SelTagUser per friend. The same object goes into allTagUsers, which
                // is the search source, and into contacts, which is the main list.
                if (it.userFriendList!=null&&it.userFriendList.list!=null&&it.userFriendList.list.size>0){
                    contacts.clear()
                    for (item in it.userFriendList.list){
                        // The index letter is what the side bar matches against in contacts when
                        // jumping to a letter.
                        item.index = CommonUtils.getLetter(item.remarkName).toUpperCase()
                        val tagUser = SelTagUser()
                        tagUser.userId = item.userId
                        tagUser.avatar = item.avatar
                        tagUser.remarkName = item.remarkName
                        tagUser.onlineTime = item.createdAt
                        tagUser.index = CommonUtils.getLetter(item.remarkName).toUpperCase()
                        // Preselected users get isSel 2 (locked) when they are also in
                        // defTagUserIds, and 1 otherwise. They are added to tagUsers so that the
                        // count includes them; other users are left as created.
                        if (tagUserIds.contains(item.userId.toString())){
                            if (defTagUserIds.contains(item.userId.toString())){
                                tagUser.isSel = 2
                                tagUsers.add(tagUser)
                            }else{
                                tagUser.isSel = 1
                                tagUsers.add(tagUser)
                            }
                        }
                        allTagUsers.add(tagUser)
                        contacts.add(tagUser)
                        // The button is refreshed on every pass, so after the loop it reflects the
                        // final number of selected users. For example, if two preselected friends
                        // are found on the first response, it ends highlighted with 完成(2).
                        if (tagUsers.size>1){
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }else{
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    }
                }
                // Redraws the search list, which was built on allTagUsers, now that the list has
                // been refilled.
                selContactsSeaResAdapter?.notifyDataSetChanged()
                // Sorting happens after all items are added; the comparator set in initView
                // decides the order.
                Collections.sort(contacts, mPinyinComparator)
                // With entries, the sorted list is handed to the adapter and the empty placeholder
                // is hidden. Otherwise the adapter is emptied and the list is swapped for
                // contacts_empty.
                if (contacts.size>0){
                    contactAdapter.setNewData(contacts)
                    contactAdapter.notifyDataSetChanged()
                    contacts_empty.visibility = View.GONE
                    rv_contact.visibility = View.VISIBLE
                }else{
                    contactAdapter.setNewData(null)
                    val view = View.inflate(this, R.layout.empty_layout, null)
                    selContactsSeaResAdapter?.setEmptyView(view)
                    rv_contact.visibility = View.GONE
                    contacts_empty.visibility = View.VISIBLE
                }
            }else{
                // A non-2000 response only shows the server message, and the lists keep their
                // previous content.
                showToastMsg(it.msg)
            }
        })
        // Handles the create-group result. Code 2000 carries the new group id and starts the group
        // info request; code 2001 explains why members could not be added. Any other code only
        // closes the loading dialog.
        groupInfoViewModel.getCreateGroupData().observe(this, Observer {
            when (it.code) {
                2000 -> {
                    // The group id is turned into a string for the lookup, whose result is handled
                    // by the group info observer below.
                    groupInfoViewModel.getGroupInfo("${it.data}")
                }

                2001 -> {
                    // Falls back to the server message when neither name list is present.
                    var msg = it.msg
                    when {
                        // When both name lists are present, the blocked names come first and the
                        // non-friend names follow, in one message.
                        !it.blackMeNickNames.isNullOrEmpty()&&!it.noFriendNickNames.isNullOrEmpty()->{
                            val nickNames = StringBuilder()
                            // Names arrive as one string separated by &.
                            val blackNames = it.blackMeNickNames.split("&")
                            val blackSum = blackNames.size
                            // At most three names are shown, joined by 、.
                            val nicknameSum = if (blackSum>3) 3 else blackSum
                            for (i in 0 until nicknameSum){
                                nickNames.append(blackNames[i])
                                if(i<(nicknameSum-1)){
                                    nickNames.append("、")
                                }
                            }
                            // Adds 等 when there are three or more names. For example, "A&B" gives
                            // A、B, and "A&B&C&D" gives A、B、C等. Exactly "A&B&C" also gets 等.
                            if (it.blackMeNickNames.split("&").size>=3){
                                nickNames.append("等")
                            }
                            nickNames.append("拒绝加入群聊。")
                            val noFriendMem = StringBuilder()
                            val noFriendNames = it.noFriendNickNames.split("&")
                            val noFriendSum = noFriendNames.size
                            val noFriendSum1 = if (noFriendSum>3) 3 else noFriendSum
                            for (i in 0 until noFriendSum1){
                                noFriendMem.append(noFriendNames[i])
                                if(i<(noFriendSum1-1)){
                                    noFriendMem.append("、")
                                }
                            }
                            if (it.noFriendNickNames.split("&").size>=3){
                                noFriendMem.append("等")
                            }
                            noFriendMem.append("未添加你为好友，请先发送好友请求才能邀请其加入群聊。")
                            msg = nickNames.append(noFriendMem).toString()
                        }
                        // Only blocked names: the same three-name format, ending with the refusal
                        // text.
                        !it.blackMeNickNames.isNullOrEmpty()->{
                            val nickNames = StringBuilder()
                            val blackNames = it.blackMeNickNames.split("&")
                            val blackSum = blackNames.size
                            val nicknameSum = if (blackSum>3) 3 else blackSum
                            for (i in 0 until nicknameSum){
                                nickNames.append(blackNames[i])
                                if(i<(nicknameSum-1)){
                                    nickNames.append("、")
                                }
                            }
                            if (it.blackMeNickNames.split("&").size>=3){
                                nickNames.append("等")
                            }
                            nickNames.append("拒绝加入群聊。")
                            msg = nickNames.toString()
                        }
                        // Only non-friend names: the same format, ending with the request to send
                        // a friend request first.
                        !it.noFriendNickNames.isNullOrEmpty()->{
                            val noFriendMem = StringBuilder()
                            val noFriendNames = it.noFriendNickNames.split("&")
                            val noFriendSum = noFriendNames.size
                            val noFriendSum1 = if (noFriendSum>3) 3 else noFriendSum
                            for (i in 0 until noFriendSum1){
                                noFriendMem.append(noFriendNames[i])
                                if(i<(noFriendSum1-1)){
                                    noFriendMem.append("、")
                                }
                            }
                            if (it.noFriendNickNames.split("&").size>=3){
                                noFriendMem.append("等")
                            }
                            noFriendMem.append("未添加你为好友，请先发送好友请求才能邀请其加入群聊。")
                            msg = noFriendMem.toString()
                        }
                    }

                    // The failure dialog shows whichever message was built, with a single confirm
                    // button that takes no further action.
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonTipDialog(
                                this,
                                "创建失败",
                                msg,
                                "好的",
                                CommonTipDialog.CommonTipCallBack { }
                            )
                        )
                        .show()
                }
            }
            // Closes the loading dialog opened by the finish button, whichever code came back.
            hideDialog()
        })
        // On a successful lookup, opens the chat for the new group and announces it with
        // CreateGroupResultEvent. The screen finishes whether or not the lookup succeeded.
        val groupInfoData: MutableLiveData<HttpWithData<GroupData>> = groupInfoViewModel.getGroupInfoData()
        groupInfoData.observe(this,androidx.lifecycle.Observer {groupInfo->
            if (groupInfo.code == 2000){
                val chatInfo = ChatInfo()
                chatInfo.type = 2
                chatInfo.groupType = ""
                // The chat id is the group id prefixed with hxg_, so group 42 gives hxg_42.
                chatInfo.id = "hxg_${groupInfo.data.groupId}"
                chatInfo.chatName = groupInfo.data.groupNameStr
                ChatActivity.actionStart(chatInfo)
                EventBus.getDefault().post(CreateGroupResultEvent(true,groupInfo.data.groupId))
            }
            finish()
        })
        // Result of the quota check started by the finish button. A positive data value allows
        // creation; zero or less shows the limit dialog and no group is created.
        groupInfoViewModel.getGroupCheckCanCreateData().observe(this, Observer {
            if (it.code==2000){
                if (it.data>0){
                    // The group name is the stored user_name followed by each selected user's
                    // remark name, in selection order. For example, user_name "Me" with selections
                    // A and B gives "Me,A,B".
                    var groupName = MMKV.defaultMMKV().decodeString("user_name").toString()
                    tagUsers.map { top->
                        groupName += ",${top.remarkName}"
                    }
                    // userIds is tagUserIds joined by commas with no leading comma, so ["3","8"]
                    // gives "3,8". On this path the loading dialog stays open until the
                    // create-group observer closes it.
                    var userIds = ""
                    tagUserIds.map {
                        userIds+="${if (userIds.isEmpty()){""}else{","} }${it}"
                    }
                    groupInfoViewModel.createGroup(userIds, groupName)
                }else{
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonTipDialog(
                                this,
                                "创建失败",
                                "您当前创建群数量已达上限，请先解散部分群组后再试。",
                                "好的",
                                CommonTipDialog.CommonTipCallBack { }
                            )
                        )
                        .show()
                    hideDialog()
                }
            }else{
                // A failed check closes the loading dialog and shows the server message.
                hideDialog()
                showToastMsg(it.msg)
            }
        })
        // Ids passed in as selUserIds start selected and are also copied to defTagUserIds, which
        // makes them impossible to deselect. Both lists must be filled before the contact response
        // arrives, because that observer derives isSel from them.
        if (intent.getStringArrayListExtra("selUserIds")!=null){
            tagUserIds.addAll(intent.getStringArrayListExtra("selUserIds")!!)
            defTagUserIds.addAll(intent.getStringArrayListExtra("selUserIds")!!)
        }
        if (intent.getStringExtra("title")!=null){
            tv_title.text = intent.getStringExtra("title")
        }
        // The type extra decides what finishing does. "createGroup" runs the group creation flow;
        // anything else returns the selection by event.
        if (intent.getStringExtra("type")!=null){
            mFromType = intent.getStringExtra("type")!!
        }
        mPinyinComparator = PinyinComparatorWithSel.getInstance()
        // The count view is taken from this inflated layout, which is attached as the adapter
        // footer, so the count text sits after the contact rows.
        val headerView = View.inflate(this, R.layout.item_selectcontact_header, null)
        contact_usernum = headerView.findViewById(R.id.contact_usernum)
        rv_contact.layoutManager = LinearLayoutManager(this)
        rv_contact.setHasFixedSize(true)
        // The adapter is given the contacts list itself, and later setNewData calls hand it that
        // same list after sorting.
        contactAdapter = SelContactAdapter(R.layout.item_contact, contacts, 1)
        contactAdapter.addFooterView(headerView)
        contactAdapter.setHeaderAndEmpty(false)
        rv_contact.adapter = contactAdapter
        contactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        contactAdapter.disableLoadMoreIfNotFullPage(rv_contact)
        // Toggles the tapped main-list contact. The item is the adapter's own object, so setting
        // isSel on it is enough for its row, which is redrawn by the notify at the end.
        contactAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SelTagUser
            if (CommonUtils.isFragmentExist(this)){
                when {
                    tagUserIds.contains(item.userId.toString()) -> {
                        // Locked preselected users ignore taps.
                        if (defTagUserIds.contains(item.userId.toString())){
                            return@setOnItemClickListener
                        }
                        // Removal is by id because tagUsers may hold a copy of this contact made
                        // by the starred list or the search list.
                        tagUsers.removeAll { it.userId.toString() == item.userId.toString() }
                        tagUserIds.remove(item.userId.toString())
                        item.isSel = 0
                        if (tagUsers.size<2){
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        }else{
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        // Removes the chip whose contentDescription matches this user.
                        val count = addmember_selusers.childCount
                        if (count >= 0) {
                            for (i in 0 until count){
                                if ((addmember_selusers.getChildAt(i)).contentDescription.toString() == item.userId.toString()){
                                    addmember_selusers.removeViewAt(i)
                                    break
                                }
                            }
                        }
                        // Clears the flag on the matching search copy, if there is one.
                        selContactsSeaResAdapter?.let {search_a->
                            val size = search_a.data.size
                            for (j in 0 until size) {
                                if (search_a.data[j].userId == item.userId) {
                                    search_a.data[j].isSel = 0
                                    contactAdapter.notifyItemChanged(j)
                                    break
                                }
                            }
                            selContactsSeaResAdapter?.notifyDataSetChanged()
                        }
                        rv_contact_sea.visibility = View.GONE
                        val count1 = starter_list.childCount
                        for (i in 0 until count1) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                break
                            }
                        }
                    }
                    else -> {
                        // Whether the contact is starred is decided by looking for a row with its
                        // id in starter_list. That sets isStar on the item before it is added.
                        val count = starter_list.childCount
                        var isStar = 0
                        for (i in 0 until count) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                isStar = 1
                                break
                            }
                        }
                        item.isStar = isStar
                        // The adapter's own object is added, which lets the chip below remove it
                        // by identity.
                        tagUsers.add(item)
                        tagUserIds.add(item.userId.toString())
                        item.isSel = 1
                        sear_icon.visibility = View.GONE
                        if (tagUsers.size<2){
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        }else{
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        val userSelView = LayoutInflater.from(this).inflate(R.layout.item_single_member, null) as View
                        userSelView.contentDescription = item.userId.toString()
                        val membAvatar = userSelView.findViewById(R.id.member_avatar) as ImageView
                        Glide.with(this)
                            .load(item.avatar)
                            .apply(
                                RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                            .skipMemoryCache(false) //跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本的图像
                            .into(membAvatar)
                        // A chip tap deselects this contact and clears its flag in the main list,
                        // the search list and the starred row.
                        userSelView.setOnClickListener {
                            tagUsers.remove(item)
                            tagUserIds.remove(item.userId.toString())
                            if (tagUsers.size == 0){
                                sear_icon.visibility = View.VISIBLE
                            }
                            if (tagUsers.size<2){
                                sear_icon.visibility = View.VISIBLE
                                addmember_finish.text = "完成(${tagUsers.size})"
                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                            }else{
                                addmember_finish.text = "完成(${tagUsers.size})"
                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                            addmember_selusers.removeView(userSelView)
                            if (contactAdapter.data!=null){
                                val size = contactAdapter.data.size
                                for (i in 0 until size) {
                                    if (userSelView.contentDescription.toString() == contactAdapter.data[i].userId.toString()) {
                                        contactAdapter.data[i].isSel = 0
                                        // The main list is notified only when a matching entry was
                                        // found.
                                        contactAdapter.notifyDataSetChanged()
                                        break
                                    }
                                }
                            }
                            selContactsSeaResAdapter?.let {search_a->
                                if (search_a.data!=null){
                                    for (j in 0 until search_a.data.size){
                                        if (userSelView.contentDescription.toString() == search_a.data[j].userId.toString()){
                                            search_a.data[j].isSel = 0
                                            break
                                        }
                                    }
                                }
                                selContactsSeaResAdapter?.notifyDataSetChanged()
                            }
                            val count = starter_list.childCount
                            for (i in 0 until count) {
                                if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                    val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                    isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                    break
                                }
                            }
                            isChange = 1
                        }
                        addmember_selusers.addView(userSelView)
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                        }
                        selContactsSeaResAdapter?.let {search_a->
                            val size = search_a.data.size
                            for (j in 0 until size) {
                                if (search_a.data[j].userId == item.userId) {
                                    search_a.data[j].isSel = 1
                                    break
                                }
                            }
                            selContactsSeaResAdapter?.notifyDataSetChanged()
                        }
                        val count1 = starter_list.childCount
                        for (i in 0 until count1) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                isselSC.setImageResource(R.mipmap.icon_selection_selected_20)
                                isselSC.alpha = 1.0f
                                break
                            }
                        }
                    }
                }
                // After either branch, redraws the main list, hides the search results and marks
                // the selection as changed.
                contactAdapter.notifyDataSetChanged()
                rv_contact_sea.visibility = View.GONE
                isChange = 1
            }
        }

        // Jumps to the first contact whose index letter equals the letter picked on the side bar.
        // For example, if the sorted contacts start with two entries indexed A, picking B scrolls
        // to position 2. The offset is -48dp converted to pixels by ScreenUtil.
        blacklist_slide_bar.setOnSelectIndexItemListener {
            // Any exception raised here is caught and ignored, leaving the list unscrolled.
            try {
                //该字母首次出现的位置
                for (i in contacts.indices) {
                    // Logs every comparison, so a long list writes one line per contact up to the
                    // match.
                    MyLog.print("blacklist_slide_bar setOnSelectIndexItemListener index11:"+ contacts[i].index +"  index22:"+it)
                    if (contacts[i].index == it && CommonUtils.isFragmentExist(this)) {
                        val mLayoutManager = rv_contact.layoutManager as LinearLayoutManager
                        mLayoutManager.scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48)) //滚动到该位置
                        break
                    }
                }
            }catch (e: Exception){

            }
        }

        //接收搜索内容变化并返回结果
        rv_contact_sea.layoutManager = LinearLayoutManager(this)
        rv_contact_sea.setHasFixedSize(true)
        // The search adapter starts on allTagUsers. Each non-blank query later replaces its data
        // through setNewData.
        selContactsSeaResAdapter = SelContactsSeaResAdapter(R.layout.item_contact, allTagUsers, 1)
        rv_contact_sea.adapter = selContactsSeaResAdapter
        selContactsSeaResAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        selContactsSeaResAdapter?.disableLoadMoreIfNotFullPage(rv_contact_sea)
        // Toggles a tapped search result, then clears the query and closes the keyboard. Results
        // are copies of allTagUsers entries, so the main-list entry is matched by userId and
        // updated separately.
        selContactsSeaResAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SelTagUser
            if (CommonUtils.isFragmentExist(this)){
                when {
                    tagUserIds.contains(item.userId.toString()) -> {
                        if (defTagUserIds.contains(item.userId.toString())){
                            return@OnItemClickListener
                        }
                        // Removal is by id, because the selected entry may be the main-list object
                        // rather than this copy.
                        tagUsers.removeAll { it.userId.toString() == item.userId.toString() }
                        tagUserIds.remove(item.userId.toString())
                        if (tagUsers.size<2){
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        }else{
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        item.isSel = 0
                        val count = addmember_selusers.childCount
                        if (count >= 0) {
                            for (i in 0 until count){
                                if ((addmember_selusers.getChildAt(i)).contentDescription.toString() == item.userId.toString()){
                                    addmember_selusers.removeViewAt(i)
                                    break
                                }
                            }
                        }
                        // Finds the main-list object with the same userId and clears its flag.
                        for (j in contactAdapter.data){
                            if (j.userId == item.userId){
                                j.isSel = 0
                                break
                            }
                        }
                        contactAdapter.notifyDataSetChanged()
                        val count1 = starter_list.childCount
                        for (i in 0 until count1) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                break
                            }
                        }
                    }
                    else -> {
                        // The icon is hidden here; the button update below shows it again while
                        // fewer than two users are selected.
                        sear_icon.visibility = View.GONE
                        val count = starter_list.childCount
                        var isStar = 0
                        for (i in 0 until count) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                isStar = 1
                                break
                            }
                        }
                        item.isStar = isStar
                        // The search copy itself is what goes into tagUsers.
                        tagUsers.add(item)
                        tagUserIds.add(item.userId.toString())
                        item.isSel = 1
                        val userSelView = LayoutInflater.from(this).inflate(R.layout.item_single_member, null) as View
                        userSelView.contentDescription = item.userId.toString()
                        val membAvatar = userSelView.findViewById(R.id.member_avatar) as ImageView
                        Glide.with(this)
                            .load(item.avatar)
                            .apply(
                                RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                            .skipMemoryCache(false) //跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本的图像
                            .into(membAvatar)
                        userSelView.setOnClickListener {
                            // Removes by identity, which matches because the same copy was added
                            // above.
                            tagUsers.remove(item)
                            tagUserIds.remove(item.userId.toString())
                            if (tagUsers.size<2){
                                sear_icon.visibility = View.VISIBLE
                                addmember_finish.text = "完成(${tagUsers.size})"
                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                            }else{
                                addmember_finish.text = "完成(${tagUsers.size})"

                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                            addmember_selusers.removeView(userSelView)
                            for (j in contactAdapter.data){
                                if (userSelView.contentDescription.toString() == j.userId.toString()){
                                    j.isSel = 0
                                    break
                                }
                            }
                            contactAdapter.notifyDataSetChanged()
                            selContactsSeaResAdapter?.let {search_a->
                                for (j in 0 until search_a.data.size){
                                    if (userSelView.contentDescription.toString() == search_a.data[j].userId.toString()){
                                        search_a.data[j].isSel = 0
                                        break
                                    }
                                }
                                selContactsSeaResAdapter?.notifyDataSetChanged()
                            }
                            val count = starter_list.childCount
                            for (i in 0 until count) {
                                if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                    val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                    isselSC.setImageResource(R.mipmap.icon_selection_unsel_20)
                                    break
                                }
                            }
                            isChange = 1
                        }
                        addmember_selusers.addView(userSelView)
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                        }
                        // The main-list entry with the same id is marked selected as well.
                        for (j in contactAdapter.data){
                            if (j.userId == item.userId){
                                j.isSel = 1
                                break
                            }
                        }
                        contactAdapter.notifyDataSetChanged()
                        if (tagUsers.size<2){
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        }else{
                            addmember_finish.text = "完成(${tagUsers.size})"
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        val count1 = starter_list.childCount
                        for (i in 0 until count1) {
                            if ((starter_list.getChildAt(i)).contentDescription.toString() == item.userId.toString()) {
                                val isselSC = starter_list.getChildAt(i).findViewById(R.id.contact_issel) as ImageView
                                isselSC.setImageResource(R.mipmap.icon_selection_selected_20)
                                isselSC.alpha = 1.0f
                                break
                            }
                        }
                    }
                }

                // Whichever branch ran, the results list is redrawn and hidden and the change is
                // recorded. The lines below then empty the query.
                selContactsSeaResAdapter?.notifyDataSetChanged()
                rv_contact_sea.visibility = View.GONE
                isChange = 1
            }
            // Clearing the field fires onTextChanged with empty text, which hides the results list
            // again; the keyboard is then closed.
            sear_edit.setText("")
            KeyBordUtils.hideSoftInput(this, sear_edit)
        }

        // Filters on every text change; only onTextChanged does any work.
        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A query made only of spaces counts as empty and hides the results. Otherwise the
                // untrimmed text is passed to the match.
                if(s.toString().trim().isNotEmpty()){
                    val sourceList = mutableListOf<SelTagUser>()
                    // Each match becomes a new SelTagUser, so flags set on results never reach
                    // allTagUsers. isSel follows the same rule as the contact response: an id in
                    // both lists gives 2, an id only in tagUserIds gives 1.
                    for (allUser in allTagUsers){
                        if (StringUtils.containNoStict(allUser.remarkName, s.toString())){
                            val tagUser = SelTagUser()
                            tagUser.userId = allUser.userId
                            tagUser.avatar = allUser.avatar
                            tagUser.remarkName = allUser.remarkName
                            tagUser.onlineTime = allUser.onlineTime
                            if (tagUserIds.contains(allUser.userId.toString())){
                                if (defTagUserIds.contains(allUser.userId.toString())){
                                    tagUser.isSel = 2
                                }else{
                                    tagUser.isSel = 1
                                }
                            }
                            sourceList.add(tagUser)
                        }
                    }
                    // When nothing matches, the empty_select_contact layout is shown and load-more
                    // is marked as finished.
                    if (sourceList.size>0){
                        selContactsSeaResAdapter?.setNewData(sourceList)
                    }else{
                        selContactsSeaResAdapter?.setNewData(null)
                        val view = View.inflate(this@SelectContactActivity, R.layout.empty_select_contact, null)
                        selContactsSeaResAdapter?.setEmptyView(view)
                        selContactsSeaResAdapter?.loadMoreEnd()
                    }
                    // The results list is shown while a non-blank query is present.
                    rv_contact_sea.visibility = View.VISIBLE
                }else{
                    rv_contact_sea.visibility = View.GONE
                }
            }
        })

        addmember_cancel.setOnClickListener {
            finish()
        }

        // Acts only when at least two users are selected and at least one change has been made.
        // Otherwise it just redraws its own label and background.
        addmember_finish.setOnClickListener {
            if (tagUsers.size>1){
                if (isChange == 1){
                    addmember_finish.text = "完成(${tagUsers.size})"
                    addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    // Group creation starts with a quota check. The loading dialog shown here is
                    // closed later by one of the group observers.
                    if (mFromType == "createGroup"){
                        showDialog()
                        groupInfoViewModel.groupCheckCanCreate()
                    }else{
                        // For any other type, the selection lists are posted in a RefreshTagUsers
                        // event and the screen closes.
                        val refreshTagUsers = RefreshTagUsers()
                        refreshTagUsers.tagUsers = tagUsers
                        refreshTagUsers.tagUserIds = tagUserIds
                        EventBus.getDefault().post(refreshTagUsers)
                        finish()
                    }
                }else{
                    addmember_finish.text = "完成(${tagUsers.size})"
                    addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }else{
                addmember_finish.text = "完成(${tagUsers.size})"
                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
    }

    override fun setRes() {
        res = R.layout.activity_add_member
    }

    /**
     * Loads contacts behind a loading dialog. The contact observer in initView closes that dialog,
     * so the observer has to be registered before this request.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getContacts()
    }

    /**
     * Every friend from the last contact response, in response order; this is the source for
     * search filtering.
     */
    private val allTagUsers = mutableListOf<SelTagUser>()
    /**
     * Current selection, including preselected users found in the friend list. It is kept in step
     * with tagUserIds, and its size drives the finish button.
     */
    private val tagUsers = mutableListOf<SelTagUser>()
    /**
     * Selected user ids as strings; every membership check uses this list.
     */
    private val tagUserIds = mutableListOf<String>()
    /**
     * Main list data, sorted with mPinyinComparator before it is displayed.
     */
    private val contacts = mutableListOf<SelTagUser>()
    /**
     * Assigned from the footer view in initView, and must be set before the contact response
     * writes the count into it.
     */
    lateinit var contact_usernum: TextView
    /**
     * Ids from the selUserIds extra. Users in this list show the locked icon and ignore deselect
     * taps.
     */
    private val defTagUserIds = mutableListOf<String>()
    /**
     * Set from the type extra; "createGroup" selects the group creation path.
     */
    private var mFromType = ""

    /**
     * Adapter for search results. It is created in initView, and the handlers reach it through
     * safe calls.
     */
    private var selContactsSeaResAdapter: SelContactsSeaResAdapter? = null

}
