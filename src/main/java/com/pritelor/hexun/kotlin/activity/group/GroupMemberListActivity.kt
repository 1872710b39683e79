/*
 * Shows the members of one group: the owner and every member with groupRole 5 are drawn as rows
 * inside a header view, and all non-owner members are sorted into a list behind a swipeable
 * adapter. Loading starts in initData, and the getGroupMembersData observer then rebuilds the
 * shared members list and the header. Removing a member is a chain of steps: the delete child
 * click shows a confirmation, the amount check follows, then the removal result prunes members.
 * Profile taps open UserHomeActivity directly unless protection is on, in which case the
 * userHomePageInfo observer decides. EventBus events registered in initView either reload the list
 * or update isOpenProtect.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * initData calls into groupInfoViewModel, which is only assigned in initView, so initView has to
 * run before initData.
 */
class GroupMemberListActivity : BaseWithRightBarActivity() {

    /**
     * Assigned in initView. Every observer and request in this activity goes through this
     * instance.
     */
    lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Inflated once with no parent and added to the adapter as its header. It holds the owner row
     * (group_master), the manager rows (member_manager) and their wrapper (contact_parent).
     * Because of the header, data index n sits at adapter position n + 1.
     */
    private val headView: View by lazy {
        layoutInflater.inflate(R.layout.view_group_member_mutil_deal_header, null, false)
    }

    /**
     * A nullable String read from the launch extras. Most call sites use mGroupId!!.toInt(), so
     * the extra has to be present and numeric; initData skips loading when it is null.
     */
    val mGroupId by lazy {
        intent?.extras?.getString("groupId")
    }

    /**
     * Built on first access by the initializer passed to lazy, so every access shares the same
     * adapter.
     */
    val mMemberAdapter: GroupMemberListAdapter by lazy(GroupMemberListAdapterFactory)

    /**
     * Set from masterInfo on each successful load. It stays null until then, and while it is null
     * the search treats the owner as not matching and the add/delete dialog gets its rights only
     * from isManager.
     */
    private var groupMaster: GroupMember? = null

    /**
     * Sorted list of every member except the owner, rebuilt on each load. Search filters it into
     * new lists and leaves it unchanged. It is the same instance handed to the adapter, and the
     * side bar scrolls by index into it.
     */
    private val members = ArrayList<GroupMember>()
    /**
     * 0 means profiles open directly. Any other value sends the request through userHomePageInfo
     * first. The value starts from the intent extra and is updated by OpenGroupProtect events.
     */
    private var isOpenProtect = 0
    /**
     * Set to false while a removal is applied. The UpdateGroupEvent posted from the main thread
     * reaches onUpdateGroupEvent synchronously, so this flag makes the activity skip reloading
     * over its own local removal.
     */
    private var canRefreshMember = true
    /**
     * Set to 1 when the logged-in user is the owner or a groupRole 5 member. Nothing in this class
     * sets it back to 0 on reload.
     */
    private var isManager = 0


    override fun setRes() {
        res = R.layout.activity_group_member_list
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers only run
        // while the activity exists.
        EventBus.getDefault().register(this)
        // Falls back to 0, the direct-open mode, when the extra is missing.
        isOpenProtect = intent.getIntExtra("isOpenProtect", 0)
        groupInfoViewModel = ViewModelProviders.of(this).get(
            GroupInfoViewModel::class.java
        )
        userInfoViewModel = ViewModelProviders.of(this).get(
            UserInfoViewModel::class.java
        )
        // Rebuilds the header rows, the members list and the adapter contents from each
        // group-members response.
        groupInfoViewModel.getGroupMembersData.observe(this) {
            // A null emission is ignored.
            if (it == null) return@observe
            // Only code 2000 changes the screen; any other code leaves the old data and just
            // reaches hideDialog.
            if (it.code == 2000) {
                groupMaster = it.masterInfo
                // The logged-in id is read from MMKV's "user_id" key, which defaults to 0 when
                // unset.
                if (it.masterInfo.userId == MMKV.defaultMMKV()
                        .decodeInt("user_id", 0)
                ) {
                    isManager = 1
                }
                // The owner is dropped from the list because the owner has its own fixed row in
                // the header.
                var mmebers =
                    it.data.filter { member -> member.userId != it.masterInfo.userId }
                val managers = headView.findViewById<LinearLayout>(R.id.member_manager)
                // The manager rows and the list are cleared first, so a repeated load does not add
                // rows or members twice.
                managers.removeAllViews()
                members.clear()
                mmebers.forEach {
                    // Stores the CommonUtils.getLetter result for the group nickname. The side-bar
                    // listener matches the tapped letter against this value.
                    it.index = CommonUtils.getLetter(it.groupUserNickname)
                    members.add(it)

                    // A groupRole 5 member who is the logged-in user marks this user as a manager
                    // and also gets a header row. Every role 5 member stays in members as well, so
                    // they show in both places.
                    if (it.userId == MMKV.defaultMMKV().decodeInt("user_id", 0)&&it.groupRole==5) {
                        isManager = 1
                        val manager = LayoutInflater.from(this)
                            .inflate(R.layout.item_single_manager, null)
                        GlideEngine.loadImage(
                            manager.findViewById<RoundImageView>(R.id.contact_avatar),
                            it.avatar
                        )
                        val member_manager_name =
                            manager.findViewById<TextView>(R.id.contact_name)
                        val member_manager_mobile_arrive =
                            manager.findViewById<TextView>(R.id.contact_onlinetime)

                        // The name falls back in order from remarkName to groupUserNickname to
                        // nickname. For example, an empty remark with group nickname "Li" shows
                        // "Li".
                        if (!it.remarkName.isNullOrEmpty()) {
                            member_manager_name.setText(
                                it.remarkName
                            )
                        } else {
                            if (!it.groupUserNickname.isNullOrEmpty()) {
                                member_manager_name.setText(
                                    it.groupUserNickname
                                )
                            } else {
                                member_manager_name.setText(
                                    it.nickname
                                )
                            }
                        }
                        // createdAt is put into the contact_onlinetime field.
                        member_manager_mobile_arrive.setText(
                            it.createdAt
                        )

                        val manager_flag =
                            manager.findViewById<View>(R.id.contact_flag)
                        manager_flag.show()

                        // The group nickname is stored as contentDescription because the search
                        // matches manager rows only against this text.
                        manager.setContentDescription(it.groupUserNickname)
                        // A manager opens any profile directly. Other users open it directly only
                        // while isOpenProtect is 0.
                        manager.setOnClickListener { _ ->
                            if (isManager==1){
                                startActivity(
                                    Intent(this, UserHomeActivity::class.java)
                                        .putExtra("targetId", it.userId.toString())
                                        .putExtra("remarkSource",7)
                                        .putExtra("groupId",mGroupId!!.toInt())
                                        .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                        )
                                )
                            }else{
                                if (isOpenProtect == 0) {
                                    startActivity(
                                        Intent(this, UserHomeActivity::class.java)
                                            .putExtra("targetId", it.userId.toString())
                                            .putExtra("remarkSource",7)
                                            .putExtra("groupId",mGroupId!!.toInt())
                                            .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                            )
                                    )
                                } else {
                                    // The loading dialog stays up until the userHomePageInfo
                                    // observer hides it.
                                    showDialog()
                                    userInfoViewModel.getUserHomePageInfo(it.userId.toString(),mGroupId?.toInt()?:0)
                                }
                            }

                        }
                        managers.addView(manager)
                    }else if(it.groupRole==5){
                        val manager = LayoutInflater.from(this)
                            .inflate(R.layout.item_single_manager, null)
                        GlideEngine.loadImage(
                            manager.findViewById<RoundImageView>(R.id.contact_avatar),
                            it.avatar
                        )
                        val member_manager_name =
                            manager.findViewById<TextView>(R.id.contact_name)
                        val member_manager_mobile_arrive =
                            manager.findViewById<TextView>(R.id.contact_onlinetime)

                        member_manager_name.setText(
                            it.groupUserNickname
                        )
                        member_manager_mobile_arrive.setText(
                            it.createdAt
                        )

                        val manager_flag =
                            manager.findViewById<View>(R.id.contact_flag)
                        manager_flag.show()

                        manager.setContentDescription(it.groupUserNickname)

                        // Uses the same click rules as the row for the logged-in manager above.
                        manager.setOnClickListener { _ ->
                            if (isManager==1){
                                startActivity(
                                    Intent(this, UserHomeActivity::class.java)
                                        .putExtra("targetId", it.userId.toString())
                                        .putExtra("remarkSource",7)
                                        .putExtra("groupId",mGroupId!!.toInt())
                                        .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                        )
                                )
                            }else{
                                if (isOpenProtect == 0) {
                                    startActivity(
                                        Intent(this, UserHomeActivity::class.java)
                                            .putExtra("targetId", it.userId.toString())
                                            .putExtra("remarkSource",7)
                                            .putExtra("groupId",mGroupId!!.toInt())
                                            .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                            )
                                    )
                                } else {
                                    showDialog()
                                    userInfoViewModel.getUserHomePageInfo(it.userId.toString(),mGroupId?.toInt()?:0)
                                }
                            }
                        }
                        managers.addView(manager)
                    }

                }

                // Swipe, which reveals the item_delete action, is allowed only for the owner or a
                // manager.
                mMemberAdapter.setCanSwipe(it.masterInfo.userId == MMKV.defaultMMKV()
                    .decodeInt("user_id", 0)||(isManager==1))
                // mPinyinComparator is assigned in initView before initData starts the load, so it
                // is ready by the time a response arrives.
                Collections.sort(members, mPinyinComparator)
                // The adapter gets the members instance itself, which is why later pruning refills
                // that list in place.
                mMemberAdapter.setNewData(members)
                // The owner row uses the same remark, group nickname, nickname fallback as the
                // manager rows.
                if (!it.masterInfo.remarkName.isNullOrEmpty()) {
                    headView.findViewById<TextView>(R.id.contact_name)
                        .setText(it.masterInfo.remarkName)
                } else {
                    if (!it.masterInfo.groupUserNickname.isNullOrEmpty()) {
                        headView.findViewById<TextView>(R.id.contact_name)
                            .setText(it.masterInfo.groupUserNickname)
                    } else {
                        headView.findViewById<TextView>(R.id.contact_name)
                            .setText(it.masterInfo.nickname)
                    }
                }
                headView.findViewById<TextView>(R.id.contact_onlinetime)
                    .setText(it.masterInfo.createdAt)
                GlideEngine.loadImage(
                    headView.findViewById<RoundImageView>(R.id.contact_avatar),
                    it.masterInfo.avatar
                )

                val manager_flag =
                    headView.findViewById<View>(R.id.contact_flag)
                manager_flag.show()

                val master_container =
                    headView.findViewById<ConstraintLayout>(R.id.group_master)

                // The owner tapping their own row always opens the profile directly. Anyone else
                // goes through the isOpenProtect check; being a manager does not skip it here.
                master_container.setOnClickListener { _ ->
                    if (it.masterInfo.userId.toString() == MMKV.defaultMMKV()
                            .decodeInt("user_id", 0).toString()
                    ) {
                        startActivity(
                            Intent(this, UserHomeActivity::class.java)
                                .putExtra("targetId", it.masterInfo.userId.toString())
                                .putExtra("remarkSource",7)
                                .putExtra("groupId",mGroupId!!.toInt())
                                .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                )
                        )
                    } else {
                        if (isOpenProtect == 0) {
                            startActivity(
                                Intent(this, UserHomeActivity::class.java)
                                    .putExtra("targetId", it.masterInfo.userId.toString())
                                    .putExtra("remarkSource",7)
                                    .putExtra("groupId",mGroupId!!.toInt())
                                    .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                    )
                            )
                        } else {
                            showDialog()
                            userInfoViewModel.getUserHomePageInfo(it.masterInfo.userId.toString(),mGroupId?.toInt()?:0)
                        }
                    }
                }

            }
            hideDialog()
        }
        // This is the result of the amount check started from the removal confirmation. it.data
        // carries the data position that was passed in.
        groupInfoViewModel.groupSingleAmount.observe(this) {
            if (it != null && it.code == 2000) {

                showDialog()
                // The position is used twice: it selects the userId and is passed on, so the
                // removal result can drop that same row.
                groupInfoViewModel.postGroupRemoveMembers(
                    mGroupId!!.toInt(),
                    mMemberAdapter.getItem(it.data)?.userId.toString(),
                    it.data
                )
            } else if (it != null && it.code == 2002) {
                // Code 2002 asks again before forcing the removal, warning that the member's
                // balance will move to the current user's account. The callback gets the response.
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this,
                            "提示",
                            "该成员有余额是否强制踢出，余额会转到你的账号上",
                            "取消",
                            "确认",
                            "#FE474C",
                            GroupMemberForceRemoveCallBack(this, it)
                        )
                    )
                    .show()
            } else {
                Toast.makeText(this, it.msg, Toast.LENGTH_LONG).show()
            }
            hideDialog()
        }
        // The result is a triple: the response, the removed data position, and the removed user
        // ids as strings.
        groupInfoViewModel.removeGroupMembersData.observe(this) {
            if (it != null) {
                if (it.first.code == 2000) {
                    // This must be cleared before the post below and set back afterwards, so the
                    // synchronous event handler skips its reload.
                    canRefreshMember = false
                    EventBus.getDefault().post(UpdateGroupEvent(mGroupId!!))
                    // The row is removed by data position. The change notice uses position + 1
                    // because the header takes adapter slot 0.
                    mMemberAdapter.remove(it.second)
                    mMemberAdapter.notifyItemChanged(it.second + 1)
                    // A copy is filtered, then members is cleared and refilled, so the adapter
                    // still holds the same list. For example, members [1,2,3] with third
                    // containing "2" becomes [1,3].
                    val temp = ArrayList<GroupMember>()
                    temp.addAll(members)
                    val newlists = temp.filter { member ->
                        !it.third.contains(member.userId.toString())
                    }
                    members.clear()
                    members.addAll(newlists)
                    canRefreshMember = true
                }
            }
            hideDialog()
        }

        // Handles the profile check made while protection is on. Every path hides the loading
        // dialog first.
        userInfoViewModel.userHomePageInfo.observe(this){
            hideDialog()
            // With code 2000, a friend's profile opens. Anyone else gets a tip that the group
            // owner's setting blocks members' home pages. A null data field shows the response msg
            // as a toast.
            if (it.code==2000){
                it.data?.let { data ->
                    if (it.isFriend==1){
                        startActivity(
                            Intent(this, UserHomeActivity::class.java)
                                .putExtra("targetId", data.userId.toString())
                                .putExtra("remarkSource",7)
                                .putExtra("groupId",mGroupId!!.toInt())
                                .putExtra("isManager",intent.getIntExtra("isManager", 0)
                                )
                        )
                    }else{
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonTipDialog(
                                    this,
                                    "由于群主设置，你无法访问群内成员主页",
                                    "好的"
                                ) {

                                }
                            )
                            .show()
                    }
                }?:showToastMsg(it.msg)
            }else if (it.code==2001){
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonTipDialog(
                            this,
                            "由于群主设置，你无法访问群内成员主页",
                            "好的"
                        ) {

                        }
                    )
                    .show()
            }else{
                showToastMsg(it.msg)
            }
        }

        setTitleBar()

        // Must be set before any load response is sorted at the Collections.sort call.
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()



        // The header is added before the adapter is attached to the RecyclerView.
        mMemberAdapter.addHeaderView(headView)

        // Tapping your own item always opens it directly. Others open directly only while
        // isOpenProtect is 0, even for managers.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            if (mMemberAdapter.getItem(position)?.userId
                    .toString() == MMKV.defaultMMKV().decodeInt("user_id", 0)
                    .toString()
            ) {
                startActivity(
                    Intent(this, UserHomeActivity::class.java).putExtra(
                        "targetId",
                        mMemberAdapter.getItem(position)?.userId.toString()
                    )
                        .putExtra("remarkSource",7)
                        .putExtra("groupId",mGroupId!!.toInt())
                        .putExtra("isManager",intent.getIntExtra("isManager", 0))
                )
            } else {
                if (isOpenProtect == 0) {
                    startActivity(
                        Intent(this, UserHomeActivity::class.java)
                            .putExtra(
                                "targetId",
                                mMemberAdapter.getItem(position)?.userId.toString()
                            )
                            .putExtra("remarkSource",7)
                            .putExtra("groupId",mGroupId!!.toInt())
                            .putExtra("isManager",intent.getIntExtra("isManager", 0))
                    )
                } else {
                    showDialog()
                    userInfoViewModel.getUserHomePageInfo(mMemberAdapter.getItem(position)?.userId.toString(),mGroupId?.toInt()?:0)
                }
            }
        }
        // item_content follows the same rules as the item click. item_delete starts the removal
        // confirmation for that position.
        mMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_content -> {
                    if (mMemberAdapter.getItem(position)?.userId
                            .toString() == MMKV.defaultMMKV().decodeInt("user_id", 0)
                            .toString()
                    ) {
                        startActivity(
                            Intent(this, UserHomeActivity::class.java).putExtra(
                                "targetId",
                                mMemberAdapter.getItem(position)?.userId.toString()
                            )
                                .putExtra("remarkSource",7)
                                .putExtra("groupId",mGroupId!!.toInt())
                                .putExtra("isManager",intent.getIntExtra("isManager", 0))
                        )
                    } else {
                        if (isOpenProtect == 0) {
                            startActivity(
                                Intent(this, UserHomeActivity::class.java)
                                    .putExtra(
                                        "targetId",
                                    mMemberAdapter.getItem(position)?.userId.toString()
                                    )
                                    .putExtra("remarkSource",7)
                                    .putExtra("groupId",mGroupId!!.toInt())
                                    .putExtra("isManager",intent.getIntExtra("isManager", 0))
                            )
                        } else {
                            showDialog()
                            userInfoViewModel.getUserHomePageInfo(mMemberAdapter.getItem(position)?.userId.toString(),mGroupId?.toInt()?:0)
                        }
                    }
                }
                R.id.item_delete -> {
                    showRemoveFromGroupDialog(position)
                }
            }

        }
        findViewById<RecyclerView>(R.id.membersRcv).adapter = mMemberAdapter

        // Finds the first member whose index equals the tapped letter (case-sensitive) and scrolls
        // to it with a -48dp offset. For example, tapping "B" with indexes [A, B, B] scrolls to i
        // = 1. With no match or an empty list, nothing scrolls, and any exception is ignored.
        findViewById<WaveSideBar>(R.id.slide_bar).setOnSelectIndexItemListener {
            if (members.size > 0) {
                try {
                    // i is a position in members, the full sorted list, even while the adapter
                    // shows a search-filtered list.
                    for (i in 0 until members.size) {
                        if (members[i].index
                                .equals(it, false)
                        ) {
                            (findViewById<RecyclerView>(R.id.membersRcv).layoutManager as LinearLayoutManager)
                                .scrollToPositionWithOffset(
                                    i,
                                    ScreenUtil.dpToPx(this, -48)
                                )

                            return@setOnSelectIndexItemListener
                        }
                    }
                } catch (e: Exception) {
                }
            }

        }


        // Only afterTextChanged does work. It filters the owner row, the manager rows and the list
        // with the trimmed query.
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A non-empty query filters everything. An empty or null one restores the full
                // view.
                if (s != null && s.toString().length > 0) {
                    var isContentVisable = false

                    // The owner row stays visible if the query appears in any of four names via
                    // CommonUtils.containNoStict. If groupMaster is null, let returns null, the
                    // result is not true, and the row is hidden.
                    if (groupMaster?.let {
                            CommonUtils.containNoStict(
                                it.groupUserNickname.trim(),
                                s.toString().trim()
                            )
                                    || CommonUtils.containNoStict(
                                it.nickname.trim(),
                                s.toString().trim()
                            )
                                    || CommonUtils.containNoStict(
                                it.remarkName.trim(),
                                s.toString().trim()
                            )
                                    || CommonUtils.containNoStict(
                                it.username.trim(),
                                s.toString().trim()
                            )
                        } == true) {
                        headView.findViewById<View>(R.id.group_master).show()
                        isContentVisable = true
                    } else {
                        headView.findViewById<View>(R.id.group_master).hide()
                    }

                    val layout =
                        headView.findViewById<LinearLayout>(R.id.member_manager)

                    // The range includes childCount, but getChildAt returns null past the end, so
                    // the null check skips that last step.
                    if (layout.childCount > 0) {
                        (0..layout.childCount).forEach {

                            if (layout.getChildAt(it) != null) {
                                val contactParent = layout.getChildAt(it)
                                // Manager rows match only on contentDescription, the group
                                // nickname, using a case-sensitive contains.
                                if (contactParent.contentDescription != null && contactParent.contentDescription.contains(s.toString().trim(), false)) {
                                    contactParent.show()
                                    isContentVisable = true
                                } else {
                                    contactParent.hide()
                                }
                            }
                        }
                    }

                    // The whole header block is hidden when neither the owner nor any manager row
                    // matched.
                    if (!isContentVisable) {
                        headView.findViewById<View>(R.id.contact_parent).hide()
                    }else{
                        headView.findViewById<View>(R.id.contact_parent).show()
                    }

                    // Passes the trimmed query to the adapter through setKeyWord, the same call
                    // that is given "" when the query is cleared.
                    mMemberAdapter.setKeyWord(s.toString().trim())

                    val newLists =
                        members.filter {
                            // The double negative keeps a member when at least one of the four
                            // names contains the query.
                            !(!CommonUtils.containNoStict(
                                it.groupUserNickname.trim(),
                                s.toString().trim()
                            )
                                    && !CommonUtils.containNoStict(
                                it.nickname.trim(),
                                s.toString().trim()
                            )
                                    && !CommonUtils.containNoStict(
                                it.remarkName.trim(),
                                s.toString().trim()
                            )
                                    && !CommonUtils.containNoStict(
                                it.username.trim(),
                                s.toString().trim()
                            ))
                        }
                    // The adapter gets a new filtered list, so members keeps the full set for
                    // clearing the search and for the side bar.
                    mMemberAdapter.setNewData(newLists)
                } else {
                    // Clearing the query puts back members itself and shows the owner row, every
                    // manager row and their wrapper.
                    mMemberAdapter.setKeyWord("")
                    mMemberAdapter.setNewData(members)
                    headView.findViewById<View>(R.id.group_master).show()

                    val layout =
                        headView.findViewById<LinearLayout>(R.id.member_manager)

                    if (layout.childCount > 0) {
                        (0..layout.childCount).forEach {

                            if (layout.getChildAt(it) != null) {
                                val contactParent = layout.getChildAt(it)
                                contactParent?.show()
                            }
                        }
                    }

                    headView.findViewById<View>(R.id.contact_parent).show()
                }
            }

        })


    }

    /**
     * Sets the title and back button. The more button opens the add/delete dialog, which gets a
     * flag that is true for the owner or a manager.
     */
    private fun setTitleBar() {
        tv_bar_title.text = "群聊成员"
        chat_more.setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true) //是否显示阴影背景
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true) //按返回键是否关闭弹窗
                .dismissOnTouchOutside(true) //点击外部是否关闭弹窗
                .asCustom(AddOrDeleteGroupMemberDialog(this,GroupMemberAddOrDeleteCallBack(this),groupMaster?.userId == MMKV.defaultMMKV()
                    .decodeInt("user_id", 0)||isManager==1))
                .show()
        }
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener {
            finish()
        }
    }


    /**
     * Starts the first load. The result reaches the getGroupMembersData observer registered in
     * initView.
     */
    override fun initData() {
        mGroupId?.let {
            groupInfoViewModel.getGroupMembers(it.toInt())
        }
    }


    /**
     * position is a data index into mMemberAdapter.data. Confirming starts the amount check and
     * carries position along to the removal result.
     */
    private fun showRemoveFromGroupDialog(position: Int) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(true) //按返回键是否关闭弹窗
            .dismissOnTouchOutside(true) //点击外部是否关闭弹窗
            .asCustom(
                CommonSecondSureDialog(this,
                    "",
                    "确定将${(mMemberAdapter.data[position] as GroupMember).groupUserNickname}移出群聊吗？", "取消", "确认", "#FE474C",
                    object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            showDialog()
                            groupInfoViewModel.getGroupSingleAmount(
                                mGroupId!!.toInt(), mMemberAdapter.getItem(position)?.userId.toString(), position
                            )
                        }

                        override fun cancel() {
                        }
                    })
            )
            .show()
    }

    /**
     * Unregisters before super.onDestroy, matching the register call at the start of initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reloads only for this group and only when no local removal is being applied. The list and
     * adapter are emptied first, so stale rows do not stay while the request runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(updateGroupEvent: UpdateGroupEvent) {
        if (updateGroupEvent.groupId == mGroupId!! && canRefreshMember) {
            members.clear()
            mMemberAdapter.setNewData(null)
            mGroupId?.let {
                showDialog()
                groupInfoViewModel.getGroupMembers(it.toInt())
            }

        }
    }

    /**
     * Updates the protection mode for this group, so the next profile tap follows the new setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGroupProtect(openGroupProtect: OpenGroupProtect) {
        if (openGroupProtect.groupId == mGroupId!!) {
            isOpenProtect = openGroupProtect.isOpen
        }
    }


    companion object {
        /**
         * Starts this activity with the three extras it reads: groupId, isOpenProtect and
         * isManager.
         */
        fun actionStart(context: Context, groupId: String, isOpenProtect:Int,isManager:Int) {
            context.startActivity(Intent(context, GroupMemberListActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("isOpenProtect",isOpenProtect)
                putExtra("isManager",isManager)
            })
        }
    }

    /**
     * Nullable until initView assigns it, and it is used only when a load result is sorted.
     */
    private var mPinyinComparator: PinyinComparatorWithGroupMember? = null


}
