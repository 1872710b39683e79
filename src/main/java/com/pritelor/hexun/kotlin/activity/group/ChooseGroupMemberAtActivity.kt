/*
 * Lets the user pick a group member to mention and returns the choice to the caller with result
 * code 3 and the extras "user_namecard_select" and "user_id_select". actionStart launches the
 * screen for a result. initData asks GroupInfoViewModel for the group's members, and the observer
 * set up in initView fills two lists: members, which leaves out the owner and is sorted with the
 * pinyin comparator, feeds the main list, and allMembers feeds the search list. The owner appears
 * in a header view above the main list, together with an all-members row that only the owner or a
 * manager can see. Typing in the search box shows the search list, filtered by group nickname.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.kotlin.adapter.group.ChooseGroupMemberAtAdapter
import com.pritelor.hexun.kotlin.adapter.group.ChooseGroupMemberAtSearchAdapter
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.kproduce.roundcorners.RoundImageView
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

import java.util.ArrayList
import java.util.Collections

import kotlin.jvm.JvmStatic

class ChooseGroupMemberAtActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun actionStart(context: Activity, groupId: String) {
            val intent = Intent(context, ChooseGroupMemberAtActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivityForResult(intent, 1)
        }
    }

    private lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Inflated without a parent; it only reaches the screen once initView adds it as the main
     * adapter's header.
     */
    private val headView by lazy { layoutInflater.inflate(R.layout.view_choose_group_member_at_header, null, false) }
    private lateinit var mPinyinComparator: PinyinComparatorWithGroupMember
    private val mAdapter by lazy { ChooseGroupMemberAtAdapter() }
    private val mSearchAdapter by lazy { ChooseGroupMemberAtSearchAdapter() }
    /**
     * Null when the launching intent carries no "groupId" extra, and initData then sends no
     * request.
     */
    private val mGroupId by lazy { intent?.extras?.getString("groupId") }
    /**
     * Backs the main list and holds every member except the owner, each with an index letter,
     * sorted with mPinyinComparator.
     */
    private val members = ArrayList<GroupMember>()
    /**
     * Holds every member exactly as returned, owner included, and is the only source the search
     * filter reads.
     */
    private val allMembers = ArrayList<GroupMember>()
    override fun setRes() {
        res = R.layout.activity_choose_group_member_at
    }

    override fun initView() {
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(findViewById<ConstraintLayout>(R.id.root_view)).init()
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // Called on each response. Any non-null result hides the loading dialog, but the lists and
        // the header change only when the code is 2000.
        groupInfoViewModel.getGroupMembersData.observe(this) {
            if (it == null) return@observe
            if (it.code == 2000) {
                // Both lists are cleared first, so a repeated response replaces the entries
                // instead of appending duplicates.
                members.clear()
                allMembers.clear()
                // Leaves out the owner, who is shown in the header instead. For example, 5
                // returned members including the owner give 4 in members and 5 in allMembers.
                it.data.filter { member -> member.userId != it.masterInfo.userId }.forEach {
                    // The index letter comes from the group nickname and is set before the sort
                    // below.
                    it.index = CommonUtils.getLetter(it.groupUserNickname)
                    members.add(it)
                }
                allMembers.addAll(it.data)
                Collections.sort(members, mPinyinComparator)
                mAdapter.setNewData(members)


                // The count is data.size, so it includes the owner; with 5 returned members the
                // label ends in "(5)".
                headView.findViewById<TextView>(R.id.tv_all_member).text = "@所有人(${it.data.size})"
                headView.findViewById<LinearLayout>(R.id.ll_all_member).setOnClickListener {
                    val data = Intent()
                    data.putExtra("user_namecard_select", getString(R.string.at_all))
                    // Sends this fixed id, while single-member picks send "hx_" followed by the
                    // user id.
                    data.putExtra("user_id_select", "__kImSDK_MesssageAtALL__")
                    setResult(3, data)
                    finish()
                }
                // Picks the display name in this order: remarkName, groupUserNickname, nickname,
                // username. If all four are null or empty, it uses groupUserNickname as it is.
                // Every click handler below repeats the same order.
                val role = if ((it.masterInfo.remarkName.isNullOrEmpty()).not()) {
                    it.masterInfo.remarkName.toString()
                } else if ((it.masterInfo.groupUserNickname.isNullOrEmpty()).not()) {
                    it.masterInfo.groupUserNickname.toString()
                } else if ((it.masterInfo.nickname.isNullOrEmpty()).not()) {
                    it.masterInfo.nickname.toString()
                } else if ((it.masterInfo.username.isNullOrEmpty()).not()) {
                    it.masterInfo.username.toString()
                } else {
                    it.masterInfo.groupUserNickname
                }
                headView.findViewById<TextView>(R.id.contact_name).text = role
                headView.findViewById<TextView>(R.id.contact_onlinetime).text = it.masterInfo.createdAt
                // Only the group owner and managers may mention everyone
                if (MMKV.defaultMMKV().decodeInt("user_id") == it.masterInfo.userId || it.managerList.any {
                        it.userId == MMKV.defaultMMKV().decodeInt("user_id")
                    }) {
                    headView.findViewById<LinearLayout>(R.id.ll_all_member).visibility = View.VISIBLE
                } else {
                    headView.findViewById<LinearLayout>(R.id.ll_all_member).visibility = View.GONE
                }

                // The listener is set again on every successful response and captures that
                // response, so it always returns the latest owner data.
                headView.findViewById<ConstraintLayout>(R.id.cl_master).setOnClickListener { _ ->
                    val role = if ((it.masterInfo.remarkName.isNullOrEmpty()).not()) {
                        it.masterInfo.remarkName.toString()
                    } else if ((it.masterInfo.groupUserNickname.isNullOrEmpty()).not()) {
                        it.masterInfo.groupUserNickname.toString()
                    } else if ((it.masterInfo.nickname.isNullOrEmpty()).not()) {
                        it.masterInfo.nickname.toString()
                    } else if ((it.masterInfo.username.isNullOrEmpty()).not()) {
                        it.masterInfo.username.toString()
                    } else {
                        it.masterInfo.groupUserNickname
                    }
                    val data = Intent()
                    data.putExtra("user_namecard_select", role)
                    // The returned id is "hx_" followed by the owner's user id; owner id 42 gives
                    // "hx_42".
                    data.putExtra("user_id_select", "hx_${it.masterInfo.userId}")
                    setResult(3, data)
                    finish()
                }

                GlideEngine.loadImage(headView.findViewById<RoundImageView>(R.id.contact_avatar), it.masterInfo.avatar)
            }
            hideDialog()
        }

        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener { finish() }
        // This must be assigned before the first successful response arrives, because the observer
        // sorts members with it.
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()
        // The header is added before the adapter is attached to its RecyclerView, so the owner row
        // sits above all member rows.
        mAdapter.addHeaderView(headView)
        // Only taps on the R.id.ll_member child count; other child clicks in a row do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_member) {
                val role = if ((mAdapter.getItem(position)?.remarkName.isNullOrEmpty()).not()) {
                    mAdapter.getItem(position)?.remarkName.toString()
                } else if ((mAdapter.getItem(position)?.groupUserNickname.isNullOrEmpty()).not()) {
                    mAdapter.getItem(position)?.groupUserNickname.toString()
                } else if ((mAdapter.getItem(position)?.nickname.isNullOrEmpty()).not()) {
                    mAdapter.getItem(position)?.nickname.toString()
                } else if ((mAdapter.getItem(position)?.username.isNullOrEmpty()).not()) {
                    mAdapter.getItem(position)?.username.toString()
                } else {
                    mAdapter.getItem(position)?.groupUserNickname
                }

                val data = Intent()
                data.putExtra("user_namecard_select", role)
                // For a member with userId 7, this sends "hx_7". The name comes from the same
                // fallback order used for the owner.
                data.putExtra("user_id_select", "hx_${mAdapter.getItem(position)?.userId}")
                setResult(3, data)
                finish()
            }

        }
        findViewById<RecyclerView>(R.id.membersAtRcv).adapter = mAdapter
        // Search results come from allMembers, so the owner can be picked here too. The result has
        // the same shape as a pick from the main list.
        mSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_member) {
                val role = if ((mSearchAdapter.getItem(position)?.remarkName.isNullOrEmpty()).not()) {
                    mSearchAdapter.getItem(position)?.remarkName.toString()
                } else if ((mSearchAdapter.getItem(position)?.groupUserNickname.isNullOrEmpty()).not()) {
                    mSearchAdapter.getItem(position)?.groupUserNickname.toString()
                } else if ((mSearchAdapter.getItem(position)?.nickname.isNullOrEmpty()).not()) {
                    mSearchAdapter.getItem(position)?.nickname.toString()
                } else if ((mSearchAdapter.getItem(position)?.username.isNullOrEmpty()).not()) {
                    mSearchAdapter.getItem(position)?.username.toString()
                } else {
                    mSearchAdapter.getItem(position)?.groupUserNickname
                }
                val data = Intent()
                data.putExtra("user_namecard_select", role)
                data.putExtra("user_id_select", "hx_${mSearchAdapter.getItem(position)?.userId}")
                setResult(3, data)
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.membersAtSearchRcv).adapter = mSearchAdapter
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (null != p0 && p0.toString().isNotEmpty()) {
                    // Matches with a case-sensitive contains on the trimmed query. Members whose
                    // group nickname is null never match. For example, "an" matches "Dan" but not
                    // "ANNA". The empty check runs on the untrimmed text, so a query of only
                    // spaces becomes "" and matches every member with a non-null nickname.
                    mSearchAdapter.setNewData(allMembers.filter { it.groupUserNickname?.contains(p0.toString().trim()) == true })
                    findViewById<RecyclerView>(R.id.membersAtSearchRcv).visibility = View.VISIBLE
                } else {
                    // Clearing the box empties and hides the search list, which leaves the main
                    // list visible again.
                    mSearchAdapter.setNewData(null)
                    findViewById<RecyclerView>(R.id.membersAtSearchRcv).visibility = View.GONE
                }
            }

        })
    }


    override fun initData() {
        // The "groupId" extra must hold a numeric string, because it is parsed with toInt before
        // the request is made.
        mGroupId?.toInt()?.let { groupInfoViewModel.getGroupMembers(it) }
    }
}
