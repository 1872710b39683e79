/*
 * Lets the user pick group members to mute, starting from the ids passed in as already muted.
 * initView wires everything, and initData then requests the member list for the numeric group id.
 * Each member's selected flag is shared by the main list, the search list and a horizontal row of
 * avatar chips: 0 means free, 1 means picked in this screen, and 2 means already muted and locked.
 * The finish button joins all members with flag 1 into a comma list and sends it. On a success
 * code it posts a refresh event and closes the screen.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshForbiddenMember
import com.pritelor.hexun.kotlin.adapter.GroupMembeAddManagerAdapter
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveSearchAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel

import kotlinx.android.synthetic.main.activity_select_forbiddenmember.*

import org.greenrobot.eventbus.EventBus

/**
 * 设置禁言
 */
class SelectForbiddenMemberActivity : BaseActivity() {
    /**
     * Created in initView before any observer or click listener touches it, so both data requests
     * depend on initView running first.
     */
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Assigned in initView; it must be set before the first member response arrives, because
     * sortWith reads this lateinit field.
     */
    private lateinit var mPinyinComparator: PinyinComparatorWithGroupMember
    /**
     * Adapter for the full member list; its rows sit after headerLayoutCount header rows, so data
     * indexes are shifted by that count when notifying.
     */
    private val mAdapter: GroupMembeAddManagerAdapter by lazy { GroupMembeAddManagerAdapter() }
    /**
     * Adapter for search results; it is notified with raw data indexes, without a header offset.
     */
    private val mSearchAdapter: GroupMemberMultiRemoveSearchAdapter by lazy { GroupMemberMultiRemoveSearchAdapter() }
    /**
     * Read once from the launching intent; it is null when the extra is missing, in which case
     * initData requests nothing.
     */
    private val mGroupId: String? by lazy {
        intent?.getStringExtra("groupId")
    }
    /**
     * Backing list for the main adapter, refilled on each successful member response and sorted by
     * the pinyin comparator.
     */
    private val members = arrayListOf<GroupMember>()
    /**
     * Holds the same GroupMember objects as members, obtained by filtering, so a flag changed
     * through either list is seen by both.
     */
    private val searchMembers = arrayListOf<GroupMember>()
    /**
     * Ids of members already muted, kept as strings; members whose userId text matches one of them
     * get flag 2.
     */
    private val managerIdsList by lazy { arrayListOf<String>() }   //已禁言成员id列表


    companion object {
        /**
         * Entry point for this screen; forbiddenIds seeds managerIdsList so those members appear
         * locked in the list.
         */
        fun actionStart(context: Context, groupId: String, forbiddenIds: ArrayList<String>) {
            val intent = Intent(context, SelectForbiddenMemberActivity::class.java)
            intent.putExtra("groupId", groupId)
                .putStringArrayListExtra("forbiddenIds", forbiddenIds)
            context.startActivity(intent)
        }
    }

    override fun setRes() {
        this.res = R.layout.activity_select_forbiddenmember
    }

    override fun initView() {
        ScreenUtil.observeKeyboardLayoutHideView(this, root_view, slide_bar)
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(root_view)
            .init()
        // A missing extra leaves the locked set empty, so every listed member starts as
        // selectable.
        if (intent.getStringArrayListExtra("forbiddenIds") != null) {
            managerIdsList.addAll(intent.getStringArrayListExtra("forbiddenIds")!!)
        }
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        groupInfoViewModel.getGroupMembersData.observe(this, Observer {
            if (it != null) {
                // Only code 2000 refills the list; any other code leaves the current rows as they
                // are, but the loading dialog is still hidden below.
                if (it.code == 2000) {
                    //排除掉群主和管理员

                    val serverData = it.data

                    // Drops members whose groupRole is 10 or 5, so they can never be picked.
                    val filterMembers = serverData.filter { item ->
                        !(item.groupRole == 10 || item.groupRole == 5)
                    }
                    // Clearing first means a repeated response replaces the list instead of
                    // appending duplicates.
                    members.clear()
                    for (i in filterMembers) {
                        if (managerIdsList.contains(i.userId.toString())) {
                            i.selected = 2
                        } else {
                            i.selected = 0
                        }
                        // The index letter is what the slide bar compares against when jumping to
                        // a section.
                        i.index = CommonUtils.getLetter(i.groupUserNickname)
                        members.add(i)
                    }
                    // Sorting after index assignment keeps rows with the same letter together for
                    // the slide bar lookup.
                    members.sortWith(mPinyinComparator)
                    mAdapter.setNewData(members)
                }
                hideDialog()
            }
        })

        groupInfoViewModel.addForbiddenMember.observe(this, Observer {
            // On success, listeners of the refresh event can reload the muted list; the chip row
            // and button are reset before the screen finishes.
            if (it != null && it.code == 2000) {
                EventBus.getDefault().post(RefreshForbiddenMember())
                addmember_selusers.removeAllViews()
                sear_icon.visibility = View.VISIBLE
                btn_delete.text = "完成"
                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                finish()
            } else {
                // Failure shows the server message in a long toast and keeps the current
                // selection.
                it.msg.showToast(Toast.LENGTH_LONG)
            }
            hideDialog()
        })

        rl_close.setOnClickListener {
            finish()
        }

        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()
        // Clicks on a member row toggle between 0 and 1; rows with flag 2 return early and stay
        // locked.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_member -> {
                    if (members[position].selected == 2) {
                        return@setOnItemChildClickListener
                    }
                    // Taken before the toggle, so the count shown below is this size plus or minus
                    // one.
                    val lastSels = members.filter {
                        it.selected == 1
                    }
                    //切换选中状态 0/1
                    members[position].selected =
                        if (members[position].selected == 1) 0 else 1
                    // Adds the header count because the adapter position of data item n is
                    // headerLayoutCount + n.
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
                    // Example: with two members already picked, picking a third gives
                    // lastSels.size 2, so the button reads 完成(3) and the search icon is hidden;
                    // unpicking one of three shows 完成(2), and reaching zero restores plain 完成.
                    if (members[position].selected == 1) {
                        if (lastSels.size + 1 > 0) {
                            sear_icon.visibility = View.GONE
                            btn_delete.text = "完成(${lastSels.size + 1})"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            sear_icon.visibility = View.VISIBLE
                            btn_delete.text = "完成"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    } else {
                        if (lastSels.size - 1 > 0) {
                            sear_icon.visibility = View.GONE
                            btn_delete.text = "完成(${lastSels.size - 1})"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            sear_icon.visibility = View.VISIBLE
                            btn_delete.text = "完成"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    }

                    // A newly picked member gets an avatar chip in the row; the chip carries the
                    // user id so it can be matched later.
                    if (members[position].selected == 1) {

                        val v = LayoutInflater.from(this).inflate(
                            R.layout.item_single_member,
                            null
                        )
                        //使用contentDescription存储用户id
                        v.contentDescription = members[position].userId.toString()
                        val headerImg = v.findViewById<ImageView>(R.id.member_avatar)
                        Glide.with(this).load(members[position].avatar)
                            .apply(
                                RequestOptions()
                                    .transforms(
                                        CenterCrop(),
                                        RoundedCorners(11)
                                    )
                            )
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImg)
                        // Tapping a chip unpicks that user in both lists, removes the chip and
                        // recounts the picks from members.
                        v.setOnClickListener {
                            for (j in members.indices) {
                                if (members[j].userId.toString() == (it.contentDescription.toString())) {
                                    members[j].selected = 0
                                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + j)
                                }
                            }
                            //搜索里面也变成未选中
                            for (s in searchMembers.indices) {
                                if (searchMembers[s].userId.toString() == (it.contentDescription.toString())) {
                                    searchMembers[s].selected = 0
                                    mSearchAdapter.notifyItemChanged(s)
                                }
                            }
                            addmember_selusers.removeView(v)
                            val afterSels = members.filter { temp ->
                                temp.selected == 1
                            }
                            if (afterSels.isNotEmpty()) {
                                sear_icon.visibility = View.GONE
                                btn_delete.text = "完成(${afterSels.size})"
                                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            } else {
                                sear_icon.visibility = View.VISIBLE
                                btn_delete.text = "完成"
                                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                            }
                        }
                        addmember_selusers.addView(
                            v
                        )
                        // Posted so the scroll runs after the new chip has been laid out, keeping
                        // the newest chip in view at the right end.
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                        }
                    } else {
                        //清除下面的显示
                        if (addmember_selusers != null) {
                            // Unpicking from the list removes only the first chip whose stored id
                            // matches that member.
                            val childCount = addmember_selusers.childCount
                            if(childCount>=0){
                            for (i in 0 until childCount) {
                                if ((addmember_selusers.getChildAt(i).contentDescription.toString() == members[position].userId.toString())) {
                                    addmember_selusers.removeViewAt(
                                        i
                                    )
                                    break
                                }
                            }
                        }
                        }
                    }

                }
            }
        }
        membersRemoveRcv.adapter = mAdapter
        // Same toggle as the main list, applied to a search result; locked entries with flag 2 are
        // ignored.
        mSearchAdapter.setOnItemChildClickListener { adapterSearch, view, position ->
            if (searchMembers[position].selected == 2) {
                return@setOnItemChildClickListener
            }
            // The count is still taken from members, since search results are the same objects as
            // in the main list.
            val lastSels = members.filter {
                it.selected == 1
            }
            //切换选中状态 0/1
            searchMembers[position].selected =
                if (searchMembers[position].selected == 1) 0 else 1
            // Search rows have no header offset, so the data index is used directly.
            mSearchAdapter.notifyItemChanged(position)
            //原始集合也要改变
            for (i in members.indices) {
                if (members[i].userId == searchMembers[position].userId) {
                    members[i].userId = searchMembers[position].userId
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + i)
                }
            }
            if (searchMembers[position].selected == 1) {
                if (lastSels.size + 1 > 0) {
                    sear_icon.visibility = View.GONE
                    btn_delete.text = "完成(${lastSels.size + 1})"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "完成"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            } else {
                if (lastSels.size - 1 > 0) {
                    sear_icon.visibility = View.GONE
                    btn_delete.text = "完成(${lastSels.size - 1})"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "完成"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
            // Builds the chip the same way as the main list does, with the search entry's user id
            // and avatar.
            if (searchMembers[position].selected == 1) {
                //添加
                val v = LayoutInflater.from(this).inflate(
                    R.layout.item_single_member,
                    null
                )
                //使用contentDescription存储用户id
                v.contentDescription = searchMembers[position].userId.toString()
                val headerImg = v.findViewById<ImageView>(R.id.member_avatar)
                Glide.with(this).load(searchMembers[position].avatar)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(11)
                            )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImg)
                // Same chip behaviour as the main list: it unpicks in both lists and updates the
                // counter from members.
                v.setOnClickListener {
                    for (j in members.indices) {
                        if (members[j].userId.toString() == (it.contentDescription.toString())) {
                            members[j].selected = 0
                            mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + j)
                        }
                    }
                    //搜索里面也变成未选中
                    for (s in searchMembers.indices) {
                        if (searchMembers[s].userId.toString() == (it.contentDescription.toString())) {
                            searchMembers[s].selected = 0
                            mSearchAdapter.notifyItemChanged(s)
                        }
                    }
                    addmember_selusers.removeView(v)
                    val afterSels = members.filter { temp ->
                        temp.selected == 1
                    }
                    if (afterSels.isNotEmpty()) {
                        sear_icon.visibility = View.GONE
                        btn_delete.text = "完成(${afterSels.size})"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        sear_icon.visibility = View.VISIBLE
                        btn_delete.text = "完成"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                addmember_selusers.addView(
                    v
                )
                addmember_selusers_parent.post {
                    addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                }
            } else {
                //清除下面的显示
                if (addmember_selusers != null) {
                    // Removes the first chip whose stored id matches the toggled search entry.
                    val childCount = addmember_selusers.childCount
                    for (i in 0 until childCount) {
                        if ((addmember_selusers.getChildAt(i).contentDescription.toString() == searchMembers[position].userId.toString())) {
                            addmember_selusers.removeViewAt(
                                i
                            )
                            break
                        }
                    }
                }
            }
            // Each pick from search closes the results; clearing the text also runs the watcher's
            // empty branch.
            membersRemoveSearchRcv.visibility = View.GONE
            sear_edit.setText("")
        }
        membersRemoveSearchRcv.adapter = mSearchAdapter

        // Scrolls to the first member whose index letter equals the tapped letter, then stops.
        slide_bar.setOnSelectIndexItemListener {
            // Any exception during the lookup or the layout manager cast is caught and ignored, so
            // a tap simply does nothing.
            try {
                for (i in members.indices) {
                    if (members[i].index == it) {
                        val mLayoutManager =
                            membersRemoveRcv.layoutManager!! as LinearLayoutManager
                        // The offset passed is the dpToPx result for -48, so the target row is
                        // placed that far relative to the top.
                        mLayoutManager.scrollToPositionWithOffset(
                            i,
                            ScreenUtil.dpToPx(
                                this,
                                -48
                            )
                        )
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Only afterTextChanged does any work; the other two callbacks are empty.
        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filters members by nickname with both sides trimmed, using
                // CommonUtils.containNoStict for the match, and shows the results list.
                if (s != null && s.toString().isNotEmpty()) {
                    val filterTemp = members.filter {
                        CommonUtils.containNoStict(
                            it.groupUserNickname.trim().toString(),
                            s.trim().toString()
                        )
                    }
                    searchMembers.clear()
                    searchMembers.addAll(
                        filterTemp
                    )
                    mSearchAdapter.setNewData(searchMembers)
                    membersRemoveSearchRcv.visibility = View.VISIBLE
                } else {
                    // Empty or null text hides the results and points the search adapter back at
                    // the full members list.
                    membersRemoveSearchRcv.visibility = View.GONE
                    mSearchAdapter.setNewData(members)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Submits every member with flag 1; locked members with flag 2 are never sent again.
        btn_delete.setOnClickListener {
            //开始请求添加
            val beAddMembers = members.filter {
                it.selected == 1
            }
            val checkAvial = beAddMembers.isNotEmpty()
            if (checkAvial) {
                // Example: picks with user ids 12 and 34 build "12,34,"; substring drops the last
                // character to send "12,34".
                var userIds = ""
                for (i in beAddMembers) {
                    userIds += i.userId.toString() + ","
                }
                // Safe from an empty string only because the check above guarantees at least one
                // id was appended.
                userIds = userIds.substring(0, userIds.length - 1)
                // The dialog stays open until the addForbiddenMember observer calls hideDialog.
                showDialog()
                groupInfoViewModel.addForbiddenMember(
                    mGroupId,
                    userIds
                )
            } else {
                "请先选择需要禁言的群成员".showToast()
            }
        }
    }

    override fun initData() {
        mGroupId?.let {
            // toInt requires a numeric group id string; anything else throws NumberFormatException
            // here.
            groupInfoViewModel.getGroupMembers(it.toInt())
        }
    }

}
