/*
 * Lets the user tick several group members and remove them from the group in one request. initData
 * asks GroupInfoViewModel for the member list. The getGroupMembersData observer drops the master
 * from that list, sorts the rest by letter and fills the header with the master's details. Taps in
 * the main list or the search list flip GroupMember.selected, refresh the delete button and add or
 * remove an avatar chip in addmember_selusers. Delete goes straight to a removal dialog when more
 * than one member is ticked, or first through getGroupSingleAmount when one is ticked. The
 * removeGroupMembersData observer then posts UpdateGroupEvent and finishes.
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
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveAdapter
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveSearchAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.kproduce.roundcorners.RoundImageView
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import java.util.Collections
import kotlinx.android.synthetic.main.activity_group_member_multi_remove.*
import org.greenrobot.eventbus.EventBus

class GroupMemberMultiRemoveActivity : BaseActivity() {

    /**
     * Created in initView before any observer is registered. initData reads it, so initView must
     * run first.
     */
    internal lateinit var groupInfoViewModel: GroupInfoViewModel

    private lateinit var mPinyinComparator : PinyinComparatorWithGroupMember

    /**
     * Header row added to mAdapter. It shows the master, who is filtered out of members, so every
     * data position in mAdapter is shifted by headerLayoutCount.
     */
    private val headView : View by lazy {
        layoutInflater.inflate(R.layout.view_group_member_mutil_deal_header,null,false)
    }

    /**
     * The factory is passed to lazy as the initializer, so the adapter is only built the first
     * time mAdapter is read.
     */
    private val mAdapter : GroupMemberMultiRemoveAdapter by lazy(GroupMemberMultiRemoveAdapterFactory)

    private val mSearchAdapter : GroupMemberMultiRemoveSearchAdapter by lazy(GroupMemberMultiRemoveSearchAdapterFactory)

    /**
     * Read once from the "groupId" extra that actionStart puts in the intent. If the extra is
     * absent this is null, and initData then starts no load.
     */
    internal val mGroupId : String? by lazy {
        intent?.extras?.getString("groupId")
    }

    /**
     * Backing list for mAdapter, sorted by pinyin letter. The selected flags on these items are
     * the single record of what will be removed.
     */
    private val members : ArrayList<GroupMember> = arrayListOf()
    /**
     * Backing list for mSearchAdapter. It is filled by filtering a copy of members, and filter
     * keeps the same object references, so a selected flag set here is also seen through members.
     */
    private val searchMembers : ArrayList<GroupMember> = arrayListOf()

    /**
     * Comma-joined ids kept for the single-member path. It is set just before getGroupSingleAmount
     * is called.
     */
    internal var memberIdsRes : String = ""

    override fun setRes() {
        res = R.layout.activity_group_member_multi_remove
    }

    override fun initView() {
        mImmersionBar
            .statusBarColor(android.R.color.white)
            .titleBarMarginTop(root_view)
            .init()

        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        groupInfoViewModel.getGroupMembersData.observe(this, Observer {
            if (it != null) {
                if (it.code == 2000) {
                    // Removes the master's own entry, because the master is shown only in headView
                    // and cannot be ticked.
                    val tempData = it.data.filter { item -> (item.userId != (it.masterInfo.userId)) }
                    members.clear()
                    tempData.forEach { item ->
                        item.index = CommonUtils.getLetter(item.groupUserNickname)
                        members.add(item)
                    }
                    // The sort must come before setNewData so that each letter's members are
                    // contiguous, which the slide_bar search relies on.
                    Collections.sort(members, mPinyinComparator)
                    mAdapter.setNewData(members)
                    headView.findViewById<TextView>(R.id.contact_name).text = it.masterInfo.groupUserNickname
                    headView.findViewById<TextView>(R.id.contact_onlinetime).text = it.masterInfo.createdAt
                    GlideEngine.loadImage(
                        headView.findViewById<RoundImageView>(R.id.contact_avatar),
                        it.masterInfo.avatar
                    )
                }
                // The progress dialog is hidden for any non-null reply, whatever its code.
                hideDialog()
            }
        })

        // Reply to getGroupSingleAmount on the single-member path. Code 2000 opens the plain
        // removal dialog, code 2002 opens the forced-removal dialog, and any other value shows its
        // msg as a toast. The reply is passed into each callback.
        groupInfoViewModel.groupSingleAmount.observe(this, Observer {
            if (it != null && it.code == 2000) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonSecondSureDialog(
                        this,
                        "提示",
                        "确定将选中的群成员移出群聊吗？",
                        "取消",
                        "确认",
                        "#FE474C"
                        , MultiMemberRemoveCallBack(this, it))).show()
            }
            else if (it != null && it.code == 2002) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonSecondSureDialog(
                        this,
                        "提示",
                        "该成员有余额是否强制踢出，余额会转到你的账号上",
                        "取消",
                        "确认",
                        "#FE474C"
                        , MultiMemberForceRemoveCallBack(this, it))).show()
            }
            else {
                Toast.makeText(this, it.msg, Toast.LENGTH_LONG).show()
            }
            hideDialog()
        })

        groupInfoViewModel.removeGroupMembersData.observe(this, Observer {
            // The Triple's third element is the ids string that was sent, for example "12,34".
            if (it as Triple<HttpNoData, Int, String>? != null) {
                if (it.first.code == 2000) {
                    EventBus.getDefault().post(UpdateGroupEvent(mGroupId!!))
                    val list = ArrayList<GroupMember>()
                    list.addAll(members)
                    // Keeps only members whose userId text is not found in that string. With
                    // "12,34", members 12 and 34 are dropped.
                    val listRemove = list.filter { item -> !it.third.contains(item.userId.toString()) }
                    members.clear()
                    members.addAll(listRemove)
                    mAdapter.notifyDataSetChanged()
                    // Clears the chips and resets the button to its idle state before the screen
                    // closes.
                    addmember_selusers.removeAllViews()
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "删除"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                    finish()
                }
            }
            hideDialog()
        })

        rl_close.setOnClickListener {
            finish()
        }

        // The members observer sorts with this lateinit field, so it must be set before a member
        // list arrives.
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()

        mAdapter.addHeaderView(headView)

        // position is the data position. Changing a row needs the header offset added: with one
        // header, member 3 is adapter row 4.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cl_member) {
                members[position].selected = if (members[position].selected == 1) 0 else 1
                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
                // Counts ticks across all members, not only the visible ones. With two ticked, the
                // button reads "删除(2)" and uses the highlighted background.
                val selectedSize = members.filter { item -> item.selected == 1 }
                if (selectedSize.isNotEmpty()) {
                    sear_icon.visibility = View.GONE
                    btn_delete.text = "删除(" + selectedSize.size + ")"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }
                else {
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "删除"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                }
                // A chip is added only when this tap turned the selection on. The else branch
                // removes the matching chip.
                if (members[position].selected == 1) {
                    val view = LayoutInflater.from(this@GroupMemberMultiRemoveActivity).inflate(R.layout.item_single_member, null)
                    // The chip carries the member's userId as its contentDescription, so later
                    // lookups can match it back to a list entry.
                    view.contentDescription = members[position].userId.toString()
                    val img = view.findViewById<ImageView>(R.id.member_avatar)
                    Glide.with(this@GroupMemberMultiRemoveActivity)
                        .load(members[position].avatar)
                        .apply(
                            RequestOptions()
                                .transforms(CenterCrop(), RoundedCorners(11))
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img)
                    // Tapping a chip clears that member's flag in both lists, refreshes both
                    // adapters, removes the chip and recomputes the button state.
                    view.setOnClickListener {
                        for (i in members.indices) {
                            if (members[i].userId.toString() == it.contentDescription.toString()) {
                                members[i].selected = 0
                                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + i)
                            }
                        }
                        for (i in searchMembers.indices) {
                            if (searchMembers[i].userId.toString() == it.contentDescription.toString()) {
                                searchMembers[i].selected = 0
                                mSearchAdapter.notifyItemChanged(i)
                            }
                        }
                        addmember_selusers.removeView(view)
                        val selectedSizeInner = members.filter { item -> item.selected == 1 }
                        if (selectedSizeInner.isNotEmpty()) {
                            sear_icon.visibility = View.GONE
                            btn_delete.text = "删除(" + selectedSizeInner.size + ")"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        else {
                            sear_icon.visibility = View.VISIBLE
                            btn_delete.text = "删除"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    }
                    addmember_selusers.addView(view)
                    //滑到末尾
                    addmember_selusers_parent.post {
                        addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                    }
                }
                else {
                    // Removes only the first chip whose contentDescription equals this member's
                    // userId.
                    for (i in 0 until addmember_selusers.childCount) {
                        if (addmember_selusers.getChildAt(i).contentDescription.toString() == members[position].userId.toString()) {
                            addmember_selusers.removeViewAt(i)
                            break
                        }
                    }
                }
            }
        }
        membersRemoveRcv.adapter = mAdapter

        // Same toggle as the main list, applied to the filtered list. Because the items are shared
        // objects, members sees the new flag and the count below includes it.
        mSearchAdapter.setOnItemChildClickListener { _, _, position ->
            searchMembers[position].selected = if (searchMembers[position].selected == 1) 0 else 1
            mSearchAdapter.notifyItemChanged(position)
            // Refreshes the main-list row that holds the same user, using the header offset.
            for (i in members.indices) {
                if (members[i].userId == (searchMembers[position].userId)) {
                    members[i].userId = searchMembers[position].userId
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + i)
                }
            }
            val selectedSize = members.filter { item -> item.selected == 1 }
            if (selectedSize.isNotEmpty()) {
                sear_icon.visibility = View.GONE
                btn_delete.text = "删除(" + selectedSize.size + ")"
                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
            }
            else {
                sear_icon.visibility = View.VISIBLE
                btn_delete.text = "删除"
                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
            }
            // Adds or removes the chip for this member in the same way as the main-list handler,
            // keyed by userId.
            if (searchMembers[position].selected == 1) {
                val view = LayoutInflater.from(this@GroupMemberMultiRemoveActivity).inflate(R.layout.item_single_member, null)
                view.contentDescription = searchMembers[position].userId.toString()
                val img = view.findViewById<ImageView>(R.id.member_avatar)
                Glide.with(this@GroupMemberMultiRemoveActivity)
                    .load(searchMembers[position].avatar)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(11))
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img)
                // Clears the flag in both lists for the member whose id matches the chip's
                // contentDescription.
                view.setOnClickListener {
                    for (i in members.indices) {
                        if (members[i].userId.toString() == it.contentDescription.toString()) {
                            members[i].selected = 0
                            mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + i)
                        }
                    }
                    for (i in searchMembers.indices) {
                        if (searchMembers[i].userId.toString() == it.contentDescription.toString()) {
                            searchMembers[i].selected = 0
                            mSearchAdapter.notifyItemChanged(i)
                        }
                    }
                    addmember_selusers.removeView(view)
                    val selectedSizeInner = members.filter { item -> item.selected == 1 }
                    if (selectedSizeInner.isNotEmpty()) {
                        sear_icon.visibility = View.GONE
                        btn_delete.text = "删除(" + selectedSizeInner.size + ")"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }
                    else {
                        sear_icon.visibility = View.VISIBLE
                        btn_delete.text = "删除"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                addmember_selusers.addView(view)
                //滑到末尾
                addmember_selusers_parent.post {
                    addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                }
            }
            else {
                // Deselecting from search removes the first chip that carries this userId.
                for (i in 0 until addmember_selusers.childCount) {
                    if (addmember_selusers.getChildAt(i).contentDescription.toString() == searchMembers[position].userId.toString()) {
                        addmember_selusers.removeViewAt(i)
                        break
                    }
                }
            }
        }

        membersRemoveSearchRcv.adapter = mSearchAdapter

        // Scrolls to the first member whose index equals the tapped letter. The position has no
        // header offset and is shifted by -48dp, and the loop stops at the first match.
        slide_bar.setOnSelectIndexItemListener {
            try {
                for (i in members.indices) {
                    if (members[i].index == it) {
                        (membersRemoveRcv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this@GroupMemberMultiRemoveActivity, -48))
                        break
                    }
                }
            }
            catch (e: Exception) {

            }
        }

        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A keyword counts only if it is not empty. It is trimmed before matching, so " li
                // " matches "li".
                if (s != null && s.toString().length > 0) {
                    val list = ArrayList<GroupMember>()
                    list.addAll(members)
                    // A member matches if any of the four name fields contains the trimmed
                    // keyword.
                    val listRemove = list.filter { item -> item.groupUserNickname.contains(s.trim()) or item.nickname.contains(
                        s.trim()
                    ) or item.remarkName.contains(s.trim()) or item.username.contains(s.trim()) }
                    searchMembers.clear()
                    searchMembers.addAll(listRemove)
                    mSearchAdapter.setKeyWord(s.trim().toString())
                    mSearchAdapter.setNewData(searchMembers)
                    membersRemoveSearchRcv.visibility = View.VISIBLE
                }
                else {
                    // Clearing the text hides the search list. Selections made there stay on the
                    // shared objects.
                    membersRemoveSearchRcv.visibility = View.GONE
                    mSearchAdapter.setNewData(members)
                }
            }
        })

        // At least one tick is required before the dialog path, which also guarantees the id
        // string below is not empty.
        btn_delete.setOnClickListener {
            val selectSize = members.filter { item -> item.selected == 1 }
            if (selectSize.isNotEmpty()) {
                showRemoveFromGroupDialog()
            }
            else {
                "请先选择需要移除的群成员".showToast()
            }
        }

    }

    override fun initData() {
        // toInt throws NumberFormatException if the groupId is not numeric.
        mGroupId?.let { groupInfoViewModel.getGroupMembers(it.toInt()) }
    }

    private fun showRemoveFromGroupDialog() {
        val selectedSize = members.filter { item -> item.selected == 1 }
        // With more than one tick, the dialog text already warns about balances, so no amount
        // check is made and the removal is posted directly.
        if (selectedSize.size >1) {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(CommonSecondSureDialog(
                    this,
                    "提示",
                    "确定将选中的群成员移出群聊吗？如果该成员有余额强制踢出，余额会转到你的账号上",
                    "取消",
                    "确认",
                    "#FE474C"
                    , object : CommonSecondSureDialog.SecondSureCallBack {
                    override fun sure() {
                        var ids = ""
                        members.filter { item -> item.selected == 1 }.forEach {
                            ids += it.userId.toString() + ","
                        }
                        // Drops the trailing comma. "12,34," becomes "12,34". This needs at least
                        // one tick, which the btn_delete check ensures.
                        ids = ids.substring(0, ids.length-1)
                        // The progress dialog is hidden by the removeGroupMembersData observer
                        // once the reply arrives.
                        showDialog()
                        groupInfoViewModel.postGroupRemoveMembers(
                            mGroupId!!.toInt(),
                            ids,
                            -1
                        )
                    }
                    override fun cancel() {}
                })).show()
        }
        else {
            // Reached with exactly one tick through btn_delete, so ids becomes, for example, "12".
            var ids = ""
            members.filter { item -> item.selected == 1 }.forEach {
                ids += it.userId.toString() + ","
            }
            ids = ids.substring(0, ids.length-1)
            // Saved so the id list stays available after the amount reply, which the
            // groupSingleAmount observer passes to the dialog callbacks.
            memberIdsRes = ids
            showDialog()
            // The actual removal waits for the groupSingleAmount observer, which chooses which
            // dialog to show from the reply code.
            groupInfoViewModel.getGroupSingleAmount(
                mGroupId!!.toInt(),
                ids,
                -1
            )
        }
    }

    companion object {
        /**
         * Entry point for starting this screen. The groupId put here is the value that mGroupId
         * later reads.
         */
        fun actionStart(context: Context, groupId: String) {
            val intent = Intent(context, GroupMemberMultiRemoveActivity::class.java).apply {
                this.putExtra("groupId", groupId)
            }
            context.startActivity(intent)
        }
    }

}
