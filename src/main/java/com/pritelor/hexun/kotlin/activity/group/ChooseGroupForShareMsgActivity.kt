/*
 * Lets the user pick chat groups as share targets, loading the group list page by page into one
 * list and filtering it into a second, search list. A GroupInfoViewModel LiveData delivers each
 * page, marked as a reset or an append, into allGroups. Typing in the search box copies matching
 * items from allGroups into mSearchGroups, and both lists hold the same GroupData objects, so a
 * selection made in either shows in the other. The intent extras set by actionStart decide the
 * mode: with the three shareFrom extras, a tap on a row opens a share dialog at once. Otherwise
 * taps toggle a selected flag and add or remove an avatar chip in a strip at the top, and the send
 * button then opens a dialog for all selected groups. That dialog carries either a group QR path
 * or a preview built from ConfigParams.v2TIMMessages.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.kotlin.adapter.group.ChooseGroupForShareMsgAdapter
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.pritelor.hexun.ui.view.MaxWidthHorizontalScrollView
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * List, search and selection state live in the fields below and in the selected flags of the
 * GroupData items, not in the adapters.
 */
class ChooseGroupForShareMsgActivity : BaseActivity() {
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Page index last requested: onRefresh resets it to 1 and each load-more raises it before
     * requesting, so after three pages it is 3.
     */
    private var mPageNum = 1
    /**
     * Every group received so far across all pages, in arrival order. Positions in mAdapter index
     * into it, and its items' selected flags decide the send count and what gets sent.
     */
    private var allGroups = ArrayList<GroupData>()
    /**
     * Current search results: references to items of allGroups whose newGroupName contains the
     * trimmed query, rebuilt on every text change.
     */
    private var mSearchGroups = ArrayList<GroupData>()


    override fun setRes() {
        res = R.layout.activity_choose_group_for_share_msg
    }

    override fun initView() {
        // Colors the status bar white and gives root_view a top margin of the status bar height,
        // so content is not drawn under it.
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(findViewById<ConstraintLayout>(R.id.root_view)).init()
        // This activity is the ViewModel store owner, so the same GroupInfoViewModel outlives
        // configuration changes.
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        // Receives (response, mode) pairs: mode 1 replaces the list and mode 2 appends a page, the
        // same values that onRefresh and onLoadMore pass as the last argument of getGroupList. Any
        // other mode only reaches hideDialog.
        groupInfoViewModel.groupListData.observe(this) {
            when (it.second) {
                1 -> {
                    // A reset drops every earlier page, including the selected flags on those
                    // items; a null or empty list leaves the adapter empty.
                    allGroups.clear()
                    if (!it.first.data.list.isNullOrEmpty()) {
                        allGroups.addAll(it.first.data.list)
                    }
                    mAdapter.setNewData(allGroups)
                    // Ends the refresh state started by autoRefresh or a pull.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                    // Load-more is offered only when the server reports more than 20 groups in
                    // total, e.g. totalCount 20 disables it and 21 enables it.
                    if (it.first.data.totalCount <= 20) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
                    }
                    // Pull-to-refresh is switched off once the first page is shown, so a later
                    // pull cannot reset the list.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(false)

                }
                2 -> {
                    // An empty page adds nothing, but it still updates the load-more state below.
                    if (!it.first.data.list.isNullOrEmpty()) {
                        allGroups.addAll(it.first.data.list)

                        // The inserted range starts at the header count plus the old size. With no
                        // header, 20 old items and 20 new ones, allGroups grows to 40 and rows 20
                        // to 39 are inserted, so existing rows are not rebound.
                        mAdapter.notifyItemRangeInserted(mAdapter.headerLayoutCount + allGroups.size - it.first.data.list.size, it.first.data.list.size)
                    }
                    // Paging ends when the page just loaded is the last one: totalPage 3 with
                    // mPageNum 3 marks no more data, while mPageNum 2 leaves load-more open.
                    if (it.first.data.totalPage <= mPageNum) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                    }
                }
            }
            hideDialog()
        }
        //分享
        var shareType = 0x00

        // Picks the mode from which extras are present. The shareTo pair gives 0x00 even if
        // shareFrom extras are also set, the three shareFrom extras give 0x02, and anything else,
        // such as only groupQRPath, gives 0x01.
        if (intent.getStringExtra("shareToAvatar") != null && intent.getStringExtra("shareToName") != null) {
            shareType = 0x00
        } else if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra("shareFromName") != null) {
            shareType = 0x02
        } else {
            shareType = 0x01
        }

        // Both adapters get true only in mode 0x01. The row click handlers below do not read
        // shareType; they check the shareFrom extras again themselves.
        mAdapter = ChooseGroupForShareMsgAdapter(shareType == 0x01)
        mSearchAdapter = ChooseGroupForShareMsgAdapter(shareType == 0x01)
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.mGroupRcv).let {
            // Positions passed to this adapter's click listener are used as indexes into
            // allGroups, and item notifications add headerLayoutCount to reach the adapter row.
            it.adapter = mAdapter
            // Only taps on the cl_group child view are handled; taps on other child ids do
            // nothing.
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.cl_group) {
                    //单选
                    if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra("shareFromName") != null) {
                        // Single-choice card share: the tapped group is the only target and the
                        // dialog opens at once, without touching selected flags or the chip strip.
                        val shareToAvatars = ArrayList<String>()
                        shareToAvatars.add(mAdapter.getItem(position)?.groupAvatar!!)
                        // The popup can be dismissed with back or an outside tap;
                        // ShareCardToGroupCallBack is given this activity and the tapped position.
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                ShareMsgDialog(
                                    this,
                                    0,
                                    shareToAvatars,
                                    mAdapter.getItem(position)?.groupNameStr,
                                    "【个人名片】${intent.getStringExtra("shareFromName")}",
                                    "",
                                    ShareCardToGroupCallBack(this, position)
                                )
                            ).show()
                    } else {
                        // Multi-select flips the flag between 1 and 0; any other stored value
                        // counts as unselected and becomes 1.
                        allGroups[position].selected =
                            if (allGroups[position].selected == 1) 0 else 1
                        // The header offset is added because the adapter counts header rows before
                        // the data rows.
                        mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
                        //选择部分的显示出来
                        val selGroups = allGroups.filter { it.selected == 1 }
                        // The count comes from allGroups, so it includes groups picked through
                        // search results, which are the same objects. With three picked, the
                        // button reads 发送(3) and the search icon is hidden.
                        if (selGroups.isNotEmpty()) {
                            findViewById<ImageView>(R.id.sear_icon).run {
                                visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.btn_send).run {
                                text = "发送(${selGroups.size})"
                                setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                        } else {
                            findViewById<ImageView>(R.id.sear_icon).run {
                                visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.btn_send).run {
                                text = "发送"
                                setBackgroundResource(R.drawable.bg_loginbtn)
                            }
                        }
                        // A newly selected group gets an avatar chip; a deselected one has its
                        // chip removed in the else branch.
                        if (allGroups[position].selected == 1) {
                            val singleItem = LayoutInflater.from(this).inflate(
                                R.layout.item_single_member, null
                            )
                            // The chip is tagged with the group id string in contentDescription.
                            // Every later lookup, from a chip tap or from deselection in either
                            // list, matches on this string.
                            singleItem.contentDescription = allGroups[position].groupId.toString()
                            val memberAvatar = singleItem.findViewById<ImageView>(R.id.member_avatar)
                            // The avatar is center-cropped and rounded with an 11 pixel radius,
                            // and cached on disk and in memory.
                            Glide.with(this).load(allGroups[position].groupAvatar)
                                .apply(
                                    RequestOptions().transforms(
                                        CenterCrop(),
                                        RoundedCorners(11)
                                    )
                                )
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(memberAvatar)
                            // Tapping a chip unselects its group in both lists by id string, then
                            // removes the chip and recounts. The loops do not break, so every item
                            // with that id is cleared, not just the first.
                            singleItem.setOnClickListener { viewClick ->
                                for (i in 0 until allGroups.size) {
                                    if (allGroups[i].groupId.toString() == (viewClick.contentDescription.toString())) {
                                        allGroups[i].selected = 0
                                        mAdapter.notifyItemChanged(i)
                                    }
                                }
                                for (j in 0 until mSearchGroups.size) {
                                    if (mSearchGroups[j].groupId.toString() == (viewClick.contentDescription.toString())) {
                                        mSearchGroups[j].selected = 0
                                        mSearchAdapter.notifyItemChanged(j)
                                    }
                                }
                                // The chip removes itself through the view reference captured when
                                // it was created, not through a tag lookup.
                                findViewById<LinearLayout>(R.id.addmember_selusers).removeView(
                                    singleItem
                                )
                                //选择部分的显示出来
                                val selgroupList = allGroups.filter { it.selected == 1 }
                                // After a chip is removed, the button shows 完成 with the count,
                                // e.g. 完成(2), or plain 完成 once nothing is selected.
                                if (selgroupList.isNotEmpty()) {
                                    findViewById<ImageView>(R.id.sear_icon).run {
                                        visibility = View.GONE
                                    }
                                    findViewById<TextView>(R.id.btn_send).run {
                                        text = "完成(${selgroupList.size})"
                                        setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                    }
                                } else {
                                    findViewById<ImageView>(R.id.sear_icon).run {
                                        visibility = View.VISIBLE
                                    }
                                    findViewById<TextView>(R.id.btn_send).run {
                                        text = "完成"
                                        setBackgroundResource(R.drawable.bg_loginbtn)
                                    }
                                }
                            }
                            // Chips are appended at the end, so the strip lists groups in the
                            // order they were picked.
                            findViewById<LinearLayout>(R.id.addmember_selusers).addView(singleItem)
                            // The scroll is posted so it runs after the new chip is laid out.
                            // Called directly, the scroll range would not yet include the chip,
                            // and the newest chip could stay out of view.
                            findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).post {
                                findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).fullScroll(
                                    View.FOCUS_RIGHT
                                )
                            }
                        } else {
                            // Deselecting from the list removes only the first chip whose tag
                            // equals the group id. The break also stops the loop from indexing
                            // past the shrunken child count, since allCount was read before the
                            // removal.
                            val allCount =
                                findViewById<LinearLayout>(R.id.addmember_selusers).childCount
                            for (i in 0 until allCount) {
                                if (findViewById<LinearLayout>(R.id.addmember_selusers).getChildAt(i).contentDescription.toString() == allGroups[position].groupId.toString()) {
                                    findViewById<LinearLayout>(R.id.addmember_selusers).removeViewAt(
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
        findViewById<RecyclerView>(R.id.search_recycler_view).let {
            it.adapter = mSearchAdapter
            // Mirrors the main list handler but indexes mSearchGroups; positions are used as they
            // are, with no header offset.
            mSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.cl_group) {
                    //单选
                    if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra("shareFromName") != null) {
                        // Card share from a search result: the same immediate dialog, built from
                        // the tapped search item's avatar and name, with
                        // ShareCardToSearchedGroupCallBack given the search position.
                        val shareToAvatars = ArrayList<String>()
                        shareToAvatars.add(mSearchAdapter.getItem(position)?.groupAvatar!!)
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                ShareMsgDialog(
                                    this,
                                    0,
                                    shareToAvatars,
                                    mSearchAdapter.getItem(position)?.groupNameStr,
                                    "【个人名片】${intent.getStringExtra("shareFromName")}",
                                    "",
                                    ShareCardToSearchedGroupCallBack(this, position)
                                )
                            ).show()
                    } else {
                        // Flipping the flag here also changes the matching item in allGroups,
                        // because search results are the same objects filtered from it, so the
                        // count below includes it.
                        mSearchGroups[position].selected =
                            if (mSearchGroups[position].selected == 1) 0 else 1
                        mSearchAdapter.notifyItemChanged(position)
                        // Redraws each main-list row with the same group id, so its checked state
                        // follows the change made through search.
                        for (i in 0 until allGroups.size) {
                            if (allGroups[i].groupId == mSearchGroups[position].groupId) {
                                allGroups[i].groupId = mSearchGroups[position].groupId
                                mAdapter.notifyItemChanged(i)
                            }
                        }
                        //选择部分的显示出来
                        val selGroups = allGroups.filter { it.selected == 1 }
                        if (selGroups.isNotEmpty()) {
                            findViewById<ImageView>(R.id.sear_icon).run {
                                visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.btn_send).run {
                                text = "发送(${selGroups.size})"
                                setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                        } else {
                            findViewById<ImageView>(R.id.sear_icon).run {
                                visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.btn_send).run {
                                text = "发送"
                                setBackgroundResource(R.drawable.bg_loginbtn)
                            }
                        }
                        // Chip handling matches the main list but uses the search item's id and
                        // avatar, so a chip added here is found again by id when the group is
                        // unselected from either list.
                        if (mSearchGroups[position].selected == 1) {
                            val singleItem = LayoutInflater.from(this).inflate(
                                R.layout.item_single_member, null
                            )
                            singleItem.contentDescription =
                                mSearchGroups[position].groupId.toString()
                            val memberAvatar = singleItem.findViewById<ImageView>(R.id.member_avatar)
                            Glide.with(this).load(mSearchGroups[position].groupAvatar)
                                .apply(
                                    RequestOptions().transforms(
                                        CenterCrop(),
                                        RoundedCorners(11)
                                    )
                                )
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(memberAvatar)
                            // Same behavior as chips created from the main list: clears the id in
                            // both lists, removes the chip and recounts.
                            singleItem.setOnClickListener { viewClick ->
                                for (i in 0 until allGroups.size) {
                                    if (allGroups[i].groupId.toString() == (viewClick.contentDescription.toString())) {
                                        allGroups[i].selected = 0
                                        mAdapter.notifyItemChanged(i)
                                    }
                                }
                                for (j in 0 until mSearchGroups.size) {
                                    if (mSearchGroups[j].groupId.toString() == (viewClick.contentDescription.toString())) {
                                        mSearchGroups[j].selected = 0
                                        mSearchAdapter.notifyItemChanged(j)
                                    }
                                }
                                findViewById<LinearLayout>(R.id.addmember_selusers).removeView(
                                    singleItem
                                )
                                //选择部分的显示出来
                                val selgroupList = allGroups.filter { it.selected == 1 }
                                if (selgroupList.isNotEmpty()) {
                                    findViewById<ImageView>(R.id.sear_icon).run {
                                        visibility = View.GONE
                                    }
                                    findViewById<TextView>(R.id.btn_send).run {
                                        text = "完成(${selgroupList.size})"
                                        setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                    }
                                } else {
                                    findViewById<ImageView>(R.id.sear_icon).run {
                                        visibility = View.VISIBLE
                                    }
                                    findViewById<TextView>(R.id.btn_send).run {
                                        text = "完成"
                                        setBackgroundResource(R.drawable.bg_loginbtn)
                                    }
                                }

                            }
                            findViewById<LinearLayout>(R.id.addmember_selusers).addView(singleItem)
                            findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).post {
                                findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).fullScroll(
                                    View.FOCUS_RIGHT
                                )
                            }
                        } else {
                            // Removes the first chip tagged with this search item's group id, then
                            // stops.
                            val allCount =
                                findViewById<LinearLayout>(R.id.addmember_selusers).childCount
                            for (i in 0 until allCount) {
                                if (findViewById<LinearLayout>(R.id.addmember_selusers).getChildAt(i).contentDescription.toString() == mSearchGroups[position].groupId.toString()) {
                                    findViewById<LinearLayout>(R.id.addmember_selusers).removeViewAt(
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
        // Refresh reloads page 1 in replace mode; load-more advances the page and requests it in
        // append mode. Modes 1 and 2 match the observer's branches.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    groupInfoViewModel.getGroupList(mPageNum, 4, 1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The increment comes first so the request asks for the next page, e.g. page 2
                    // on the first load-more after a refresh.
                    mPageNum++
                    groupInfoViewModel.getGroupList(mPageNum, 4, 2)
                }

            }
        )
        // Starts the first page-1 load from code; initData calls autoRefresh as well.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // Load-more is enabled before any response; the first reset turns it off again if there
        // are 20 or fewer groups.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        // Filtering happens only in afterTextChanged, after each edit; the other two callbacks do
        // nothing.
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Null or zero-length text takes the else branch. Whitespace-only text has a
                // length above zero and trims to an empty string, which every non-null
                // newGroupName contains, so every named group is listed.
                if (s != null && s.toString().length > 0) {
                    //输入有内容
                    val filterStr = s.trim().toString()
                    // Matching is a case-sensitive substring test on newGroupName, and a group
                    // with a null name never matches. Only pages loaded so far are searched.
                    val resultGroups =
                        allGroups.filter { it?.newGroupName?.contains(filterStr) == true }
                    // mSearchGroups is cleared and refilled, then handed to the adapter, so its
                    // indexes line up with the search adapter's positions used by the click
                    // handler.
                    mSearchGroups.clear()
                    mSearchGroups.addAll(resultGroups)
                    mSearchAdapter.run {
                        setNewData(mSearchGroups)
                    }
                    findViewById<RecyclerView>(R.id.search_recycler_view).run {
                        visibility = View.VISIBLE
                    }
                } else {
                    //没有输入内容
                    findViewById<RecyclerView>(R.id.search_recycler_view).run {
                        // Clearing the query hides the search list and points mSearchAdapter at
                        // allGroups; mSearchGroups keeps its previous contents.
                        visibility = View.GONE
                    }
                    mSearchAdapter.run {
                        setNewData(allGroups)
                    }
                }
            }

        })
        findViewById<TextView>(R.id.btn_send).let {
            it.setOnClickListener {
                // The send target list is built from allGroups' selected flags, so groups picked
                // through search are included.
                val selGroups = allGroups.filter { it.selected == 1 }
                // With nothing selected, only a toast is shown and no dialog opens.
                if (selGroups.isEmpty()) {
                    "请先选择需要转发的群聊".showToast()
                } else {
                    // A groupQRPath extra means a QR share: the dialog shows each selected group's
                    // avatar and the QR path, and ShareGroupQRToGroupsCallBack receives the
                    // selected groups.
                    if (intent.getStringExtra("groupQRPath") != null) {
                        val shareToAvatars = ArrayList<String>()
                        selGroups.forEach { shareToAvatars.add(it.groupAvatar) }
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                ShareMsgDialog(
                                    this,
                                    1,
                                    shareToAvatars,
                                    "",
                                    "",
                                    intent.getStringExtra("groupQRPath"),
                                    ShareGroupQRToGroupsCallBack(selGroups, this)
                                )
                            ).show()
                    } else {
                        // Otherwise a preview of ConfigParams.v2TIMMessages is built: a label in
                        // msgStr and, for a single image, a picture path in msgImgPath. Both stay
                        // empty if the list is null or empty.
                        var msgStr = ""
                        var msgImgPath = ""
                        if (ConfigParams.v2TIMMessages != null) {
                            if (ConfigParams.v2TIMMessages.size > 1) {
                                // With more than one message only the count is shown, e.g. 5
                                // messages give [逐条转发]共5条内容.
                                msgStr = "[逐条转发]" + "共${ConfigParams.v2TIMMessages.size}条内容"
                            } else if (ConfigParams.v2TIMMessages.size > 0 && ConfigParams.v2TIMMessages[0] != null) {
                                //文本 图片 视频 文件 语音 地理位置 合并转发 表情 自定义
                                if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                                    // For an image, the local path is preferred. If it is missing,
                                    // the url from imageElem.V2TIMImage() is tried, and if both
                                    // are missing the preview has no picture.
                                    msgImgPath =
                                        if (ConfigParams.v2TIMMessages[0].imageElem != null && ConfigParams.v2TIMMessages[0].imageElem.path != null) ConfigParams.v2TIMMessages[0].imageElem.path else ""
                                    if (msgImgPath == "" && ConfigParams.v2TIMMessages[0].imageElem != null && ConfigParams.v2TIMMessages[0].imageElem.V2TIMImage() != null && ConfigParams.v2TIMMessages[0].imageElem.V2TIMImage().url != null) {
                                        msgImgPath =
                                            ConfigParams.v2TIMMessages[0].imageElem.V2TIMImage().url
                                    }
                                    msgStr = "[图片]"
                                } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                                    msgStr = "[视频]"
                                } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                                    msgStr = "[位置]"
                                } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                                    msgStr = "[语音]"
                                } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                                    msgStr = "[文件]"
                                } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER) {
                                    msgStr = "[合并消息]"
                                } else if (ConfigParams.v2TIMMessages[0].textElem != null && ConfigParams.v2TIMMessages[0].textElem.text != null) {
                                    // Reached for types not listed above, such as plain text, when
                                    // a text element with text exists; otherwise msgStr stays
                                    // empty.
                                    msgStr = ConfigParams.v2TIMMessages[0].textElem.text
                                }
                            }
                        }
                        // The forward dialog shows one avatar per selected group, in allGroups
                        // order, and ForwardMsgToGroupsCallBack receives the selected groups.
                        val shareToAvatars = ArrayList<String>()
                        selGroups.forEach { shareToAvatars.add(it.groupAvatar) }
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                ShareMsgDialog(
                                    this,
                                    1,
                                    shareToAvatars,
                                    "",
                                    msgStr,
                                    msgImgPath,
                                    ForwardMsgToGroupsCallBack(selGroups, this)
                                )
                            ).show()
                    }
                }
            }
        }
    }

    override fun initData() {
        // Triggers the same page-1 load as the autoRefresh call in initView.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    /**
     * Both adapters are created in initView. mAdapter shows allGroups; mSearchAdapter shows
     * mSearchGroups, or allGroups when the query is empty.
     */
    lateinit var mSearchAdapter: ChooseGroupForShareMsgAdapter
    lateinit var mAdapter: ChooseGroupForShareMsgAdapter
    companion object {
        /**
         * Opens this screen with all six extras. An extra passed as null reads back as null from
         * getStringExtra, so the caller picks the mode: the shareTo pair, the shareFrom triple for
         * a card share, groupQRPath for a QR share, or none of them to forward
         * ConfigParams.v2TIMMessages.
         */
        fun actionStart(
            context: Context,
            shareToAvatar: String?,
            shareToName: String?,
            shareFromId: String?,
            shareFromAvatar: String?,
            shareFromName: String?,
            groupQRPath: String?
        ) {
            val intent = Intent(context, ChooseGroupForShareMsgActivity::class.java)
            intent.putExtra("shareToAvatar", shareToAvatar)
            intent.putExtra("shareToName", shareToName)
            intent.putExtra("shareFromId", shareFromId)
            intent.putExtra("shareFromAvatar", shareFromAvatar)
            intent.putExtra("shareFromName", shareFromName)
            intent.putExtra("groupQRPath", groupQRPath)
            context.startActivity(intent)
        }
    }
}
