/*
 * Shows the list of incoming friend requests, grouped under date headers, with accept,
 * swipe-to-delete and paging. Data arrives through three LiveData callbacks on UserInfoViewModel:
 * the page-list callback appends rows and headers to the shared `data` list, and the accept and
 * delete callbacks patch that list in place. Request ids deleted locally are stored in a Room
 * table and in the in-memory `cacheId` list, so they are filtered out of every page that loads
 * later. Pull-to-refresh and the RefreshChatRel event both clear the list and reload from page 1.
 * Accepting a request also writes a local tip message and sends a hello message through the IM
 * SDK, then posts refresh events for the chat and contact screens.
 */
package com.pritelor.hexun.kotlin.activity.fri

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.NewFri
import com.pritelor.hexun.bean.NewFri.DataDTO.ListDTO
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.event.RefreshChatRel
import com.pritelor.hexun.event.RefreshContact
import com.pritelor.hexun.helper.CustomHelloMessage
import com.pritelor.hexun.helper.CustomSecretTipMessage
import com.pritelor.hexun.java.adapter.BaseHeaderAdapter
import com.pritelor.hexun.kotlin.activity.user.SeaFriEnterenceActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.DelFriReqCache
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout is supplied through setRes, the views are wired in initView, and the first page is
 * requested in initData; the instance is registered on EventBus while it is alive.
 */
class NewFriActivity : BaseWithRightBarActivity() {

    /**
     * 管理数据的
     */
    lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * One-based page index of the last page requested; the load-more listener increments it and
     * the page-list observer reads it to tell a first page from a later one.
     */
    var page = 1
    // 各日期分组标题是否已添加的 flag
    private var oneday_flag = 0
    /**
     * Same as above, for the "-1" (yesterday) group.
     */
    private var twoday_flag = 0
    /**
     * Same as above, for the "-2" (day before yesterday) group.
     */
    private var threeday_flag = 0
    /**
     * Shared flag for every dayType other than "0", "-1" and "-2", so all older requests fall
     * under one header.
     */
    private var moreday_flag = 0
    /**
     * The backing list handed to the adapter; header rows and request rows are interleaved in
     * display order, so adapter positions index straight into it.
     */
    private val data = ArrayList<ListDTO>()   // 数据源
    /**
     * Keeps each row's swipe open or closed state keyed by request id, so recycled rows do not
     * reopen in the wrong place.
     */
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Built in initView after the observers are registered; the observers use `?.` and `!!`
     * because it is still null until then.
     */
    private var mAdapter: BaseHeaderAdapter<NewFri.DataDTO.ListDTO>?=null

    /**
     * Tells the base activity which layout to inflate.
     */
    override fun setRes() {
        res = R.layout.activity_newfri
    }

    /**
     * EventBus delivers RefreshChatRel on the main thread, so the list and adapter can be touched
     * directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(      //收到刷新事件
        refreshChatRel: RefreshChatRel
    ) {
        // Clearing before notifying means the adapter shows an empty list until page 1 comes back
        // through newFriCalllBack.
        page = 1
        data.clear()
        mAdapter?.notifyDataSetChanged()
        // 重新加载第一页
        userInfoViewModel.getNewFriList(page)
    }

    /**
     * Sets up the title bar, reads the deleted-request cache, and registers the three ViewModel
     * observers before creating the adapter and attaching it to the RecyclerView.
     */
    override fun initView() {
        // Guard against double registration, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The right-hand bar button opens the friend search entry screen.
        tv_bar_title.text = "新的朋友"
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener { finish() }
        more_img.setImageResource(R.mipmap.icon_addf_24)
        chat_more.setOnClickListener {
            startActivity(
                Intent(
                    this@NewFriActivity,
                    SeaFriEnterenceActivity::class.java
                )
            )
        }
        // 从数据库读取已删除的好友请求，列表中不再显示
        val cacheDao = AppDataBase.getInstance(this).delFriReqCacheDao().all
        // Ids of requests the user deleted on this device; captured by the observer and the delete
        // handler, so it grows as rows are deleted and filters later pages too.
        val cacheId = ArrayList<Int>()
        if (cacheDao != null) {
            for (cache in cacheDao) {
                cacheId.add(cache.requestId)
            }
        }

        // Must be assigned before the observers below and before initData, which calls
        // getNewFriList on it.
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // 观察者监听对应事件
        userInfoViewModel.newFriCalllBack.observe(this) { newFriModel ->
            hideDialog()
            // Stops the pull-to-refresh spinner whenever any page result arrives, whether it
            // succeeded or not.
            if (findViewById<SwipeRefreshLayout>(R.id.srl_newfri).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.srl_newfri).isRefreshing = false
            }
            // 2000 is the success code; any other code only shows the server message.
            if (newFriModel.code == 2000) {
                if (newFriModel.data.list != null) {
                    if (newFriModel.data.list.size > 0) {
                        if (mAdapter != null) {
                            // A fresh first page restarts header grouping; the refresh listener
                            // also resets these flags before it reloads.
                            if (page == 1) {
                                oneday_flag = 0
                                twoday_flag = 0
                                threeday_flag = 0
                                moreday_flag = 0
                            }
                            // Builds the rows: for each request, adds a header the first time its
                            // day group appears, then the request itself. Example: dayTypes
                            // "0","0","-1" give header(0), req, req, header(-1), req, and each
                            // header's counts is copied from the first request of its group.
                            for (i in newFriModel.data.list) {
                                // Skips requests the user deleted locally, so they are never shown
                                // again even though the server still returns them.
                                if (cacheId != null && cacheId.contains(i.requestId)) {
                                    continue
                                }
                                // Per the existing note, dayType is the request age as a string:
                                // "0" today, "-1" yesterday, "-2" the day before; anything else
                                // goes to the shared older group.
                                if (i.dayType.equals("0")) {      // 加好友的请求天数(0为今天，-1为昨天，-2为前天)
                                    if (oneday_flag == 0) {
                                        val item = ListDTO()
                                        // itemType 1 matches the header layout registered in
                                        // addItemTypes and the view type pinned by
                                        // PinnedHeaderItemDecoration.Builder(1).
                                        item.itemType = 1
                                        item.dayType = i.dayType
                                        item.counts = i.counts
                                        data.add(item)
                                        oneday_flag = 1
                                    }
                                } else if (i.dayType.equals("-1")) {
                                    if (twoday_flag == 0) {
                                        val item = ListDTO()
                                        item.itemType = 1
                                        item.dayType = i.dayType
                                        item.counts = i.counts
                                        data.add(item)
                                        twoday_flag = 1
                                    }
                                } else if (i.dayType.equals("-2")) {
                                    if (threeday_flag == 0) {
                                        val item = ListDTO()
                                        item.itemType = 1
                                        item.dayType = i.dayType
                                        item.counts = i.counts
                                        data.add(item)
                                        threeday_flag = 1
                                    }
                                } else {
                                    if (moreday_flag == 0) {
                                        val item = ListDTO()
                                        item.itemType = 1
                                        item.dayType = i.dayType
                                        item.counts = i.counts
                                        data.add(item)
                                        moreday_flag = 1
                                    }
                                }
                                // The request row is appended after any header, so it shows under
                                // that header.
                                data.add(i)
                            }
                            // data can stay empty here when every returned request was in the
                            // deleted cache.
                            if (data.size > 0) {
                                mAdapter?.notifyDataSetChanged()
                                // Pinned header positions depend on the rows, so the decorations
                                // are recomputed after the list changes.
                                findViewById<RecyclerView>(R.id.rv_newfri).invalidateItemDecorations()
                                // More pages remain: the load-more listener is set again on each
                                // page, and loadMoreComplete lets the adapter trigger the next
                                // page when the user scrolls to the end.
                                if (page < newFriModel.data.totalPage) {
                                    mAdapter?.setOnLoadMoreListener(
                                        BaseQuickAdapter.RequestLoadMoreListener {
                                            // Incrementing before the call means the observer sees
                                            // the new page number when the result arrives, and
                                            // page stays greater than 1 so grouping flags are
                                            // kept.
                                            page++
                                            userInfoViewModel.getNewFriList(page)
                                        },
                                        findViewById(R.id.rv_newfri)
                                    )
                                    mAdapter?.loadMoreComplete()
                                } else {
                                    // The last page has been shown, so the adapter stops asking
                                    // for more.
                                    mAdapter?.loadMoreEnd()
                                }
                            } else {
                                // Nothing left to show: on the first page the empty layout is
                                // shown, and on a later page paging simply ends.
                                if (page == 1) {
                                    val emptyView = View.inflate(
                                        this@NewFriActivity,
                                        R.layout.empty_layout,
                                        null
                                    )
                                    mAdapter?.emptyView = emptyView
                                } else {
                                    mAdapter?.loadMoreEnd()
                                }
                            }
                        }
                    } else {
                        // The server returned an empty list: empty layout on page 1, end of paging
                        // otherwise.
                        if (page == 1) {
                            val emptyView = View.inflate(
                                this@NewFriActivity,
                                R.layout.empty_layout,
                                null
                            )
                            mAdapter?.emptyView = emptyView
                        } else {
                            mAdapter?.loadMoreEnd()
                        }
                    }
                } else {
                    // Same handling when the list field is null.
                    if (page == 1) {
                        val emptyView = View.inflate(this@NewFriActivity, R.layout.empty_layout, null)
                        mAdapter?.emptyView = emptyView
                    } else {
                        mAdapter?.loadMoreEnd()
                    }
                }
            } else {
                showToastMsg(newFriModel.msg)
            }
        }
        // Handles the result of accepting a request; data.attach is used as the adapter position
        // of the accepted row, as passed from the item-child click handler.
        userInfoViewModel.acceptFriCalllBack.observe(this) { acceptFriModel ->
            hideDialog()
            if (acceptFriModel.code == 2000) {
                if (acceptFriModel.data != null) {
                    if (mAdapter?.data != null) {
                        // Bounds check, since the list may have changed (refresh or delete) while
                        // the request was in flight.
                        if (acceptFriModel.data.attach < mAdapter!!.data.size) {
                            // Status "2" makes convert render the row as accepted if it is rebound
                            // later.
                            mAdapter!!.data[acceptFriModel.data.attach].status = "2"
                            // getViewByPosition yields nothing for rows that are off screen, hence
                            // the nullable casts and safe calls; visible rows are switched to the
                            // "accepted" label at once without rebinding.
                            val btn = mAdapter!!.getViewByPosition(
                                findViewById(R.id.rv_newfri),
                                acceptFriModel.data.attach,
                                R.id.newfri_addbtn
                            ) as? TextView
                            val t_view = mAdapter!!.getViewByPosition(
                                findViewById(R.id.rv_newfri),
                                acceptFriModel.data.attach,
                                R.id.newfri_addbtn_title
                            ) as? TextView
                            btn?.visibility = View.GONE
                            t_view?.visibility = View.VISIBLE
                        }
                    }
                    // data.data is treated as the other user's id; IM ids are that id with the
                    // "hx_" prefix.
                    val gson = Gson()
                    // 插入加好友Tip自定义消息
                    val customSecretTipMsg = CustomSecretTipMessage()
                    customSecretTipMsg.version = TUIKitConstants.version
                    val customSecretTipMsgString =
                        gson.toJson(customSecretTipMsg)
                    val v2TIMMessage1 =
                        MessageInfoUtil.buildCustomMessage(customSecretTipMsgString)
                    // Writes the tip message into the local C2C conversation with that user, with
                    // the current user (user_id from MMKV, 0 if unset) as sender; it is not sent
                    // to the other side.
                    if (v2TIMMessage1 != null && v2TIMMessage1.timMessage != null) {
                        // Both callbacks are empty, so a failed insert is silently ignored.
                        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                            v2TIMMessage1.timMessage,
                            "hx_" + acceptFriModel.data.data,
                            "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                            object : V2TIMValueCallback<V2TIMMessage> {
                                override fun onSuccess(message: V2TIMMessage?) {
                                }

                                override fun onError(code: Int, desc: String?) {
                                }
                            }
                        )
                    }
                    // 发送 你已经同意添加好友，现在可以开始聊天了 自定义消息
                    val B_customSecretTipMsg = CustomHelloMessage()
                    B_customSecretTipMsg.version = TUIKitConstants.version
                    B_customSecretTipMsg.text = "你已经同意添加好友，现在可以开始聊天了"
                    B_customSecretTipMsg.name = MMKV.defaultMMKV().decodeString("user_name","")
                    val B_customSecretTipMsgString =
                        gson.toJson(B_customSecretTipMsg)
                    val B_v2TIMMessage1 =
                        MessageInfoUtil.buildCustomMessage(B_customSecretTipMsgString)
                    if (B_v2TIMMessage1 != null && B_v2TIMMessage1.timMessage != null) {
                        // Setting this to false keeps the message counted as unread for the
                        // receiver.
                        B_v2TIMMessage1.timMessage.isExcludedFromUnreadCount = false
                        // Sends the hello message to the other user with no group id, priority 0
                        // and online-only false; the result is ignored.
                        V2TIMManager.getMessageManager().sendMessage(
                            B_v2TIMMessage1.timMessage,
                            "hx_" + acceptFriModel.data.data,
                            null,
                            0,
                            false,
                            null,
                            object : V2TIMSendCallback<V2TIMMessage> {
                                override fun onProgress(progress: Int) {
                                }

                                override fun onSuccess(message: V2TIMMessage?) {
                                }

                                override fun onError(code: Int, desc: String?) {
                                }
                            }
                        )
                    }
                    // 更新最近聊天的列表
                    EventBus.getDefault().post(RefreshChatRec())
                }
                // 更新联系人的列表
                EventBus.getDefault().post(RefreshContact())
                // RefreshContact is posted on every 2000 result, even when data is null, while
                // RefreshChatRec is posted only when data is present.
                showToastMsg("添加成功")
            } else if (acceptFriModel.code == 2004) {
                // 弹出好友数量达到上限的弹框
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            AppManager.AppManager.currentActivity(),
                            "好友数量上限",
                            acceptFriModel.msg,
                            "取消",
                            "了解一下",
                            "#004CFF",
                            object : CommonSecondSureDialog.SecondSureCallBack {
                                override fun sure() {}
                                override fun cancel() {}
                            }
                        )
                    ).show()
            } else if (acceptFriModel.code == 2003) {
                // 2003 shows the server message in a single-button tip dialog, while 2004 above
                // uses the two-button friend-limit dialog; both dialog callbacks do nothing.
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonTipDialog(
                            this,
                            acceptFriModel.msg,
                            "确认",
                            CommonTipDialog.CommonTipCallBack { }
                        )
                    ).show()
            } else {
                // Any other failure code only shows a toast with the server message.
                showToastMsg(acceptFriModel.msg)
            }
        }
        // On success, data is read as a number and used as the adapter position to remove.
        userInfoViewModel.delFriCalllBack.observe(this) { delFriModel ->
            hideDialog()
            if (delFriModel.code == 2000) {
                if (mAdapter != null) {
                    // remove updates both `data` and the adapter, because the adapter wraps the
                    // same list.
                    mAdapter?.remove((delFriModel.data as Number).toInt())
                }
                showToastMsg("删除成功")
            } else {
                showToastMsg(delFriModel.msg)
            }
        }
        // A multi-type adapter over `data`: type 1 is a date header, type 2 is a request row.
        mAdapter = object : BaseHeaderAdapter<ListDTO>(data) {
            // Registers a layout for each view type; these ids must match the itemType values set
            // on the rows.
            override fun addItemTypes() {
                // 父类方法addItemType接收两个参数，第一个参数为当前布局类型的标识，第二个参数为该类型布局的id。
                addItemType(1, R.layout.item_newfri_time)
                addItemType(2, R.layout.item_newfri)
            }

            // Binds a row by its view type; null items are skipped.
            override fun convert(helper: BaseViewHolder, item: ListDTO?) {
                if (item == null) {
                    return
                }
                when (helper.itemViewType) {
                    1 -> {
                        // Header text is "today", "yesterday" or "day before yesterday" followed
                        // by the group count, e.g. "今天(3)"; the "-3" case shows a fixed label
                        // without a count.
                        when (item.dayType) {
                            "0" -> {
                                helper.setText(R.id.newfri_time, "今天(${item.counts})")
                            }
                            "-1" -> {
                                helper.setText(R.id.newfri_time, "昨天(${item.counts})")
                            }
                            "-2" -> {
                                helper.setText(R.id.newfri_time, "前天(${item.counts})")
                            }
                            "-3" -> {
                                helper.setText(R.id.newfri_time, "三天前")
                            }
                        }
                    }
                    // Request row: swipe container, avatar, name, message, status area and delete
                    // action.
                    2 -> {
                        val swipe_container =
                            helper.getView<SwipeRevealLayout>(R.id.swipe_container)
                        // Binding by request id ties the saved swipe state to the request rather
                        // than to the recycled view.
                        viewBinderHelper.bind(swipe_container, "" + item.requestId)
                        val item_click = helper.getView<FrameLayout>(R.id.item_click)
                        val g_user_head = helper.getView<ImageView>(R.id.newfri_avatar)
                        // The avatar loads with a circle crop and uses the app logo as a thumbnail
                        // while loading; the name is set in both branches.
                        if (item.avatar != null) {
                            Glide.with(mContext)
                                .load(item.avatar)
                                .apply(RequestOptions.circleCropTransform())
                                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_logo))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(g_user_head)
                            helper.setText(R.id.newfri_name, item.nickName)
                        } else {
                            helper.setText(R.id.newfri_name, item.nickName)
                        }
                        helper.setText(R.id.newfri_reply, item.content)
                        val acceptBtn = helper.getView<TextView>(R.id.newfri_addbtn)
                        val t_view = helper.getView<TextView>(R.id.newfri_addbtn_title)
                        // Status "1" is still pending, so only the accept button shows; "2", "3"
                        // and "5" show accepted, rejected or waiting labels, and any other value
                        // shows expired.
                        if (item.status.equals("1")) {
                            t_view.visibility = View.GONE
                            acceptBtn.visibility = View.VISIBLE
                        } else if (item.status.equals("2")) {
                            t_view.text = "已接受"
                            acceptBtn.visibility = View.GONE
                            t_view.visibility = View.VISIBLE
                        } else if (item.status.equals("3")) {
                            t_view.text = "已拒绝"
                            acceptBtn.visibility = View.GONE
                            t_view.visibility = View.VISIBLE
                        } else if (item.status.equals("5")) {
                            t_view.text = "等待接受"
                            acceptBtn.visibility = View.GONE
                            t_view.visibility = View.VISIBLE
                        } else {
                            t_view.text = "已过期"
                            acceptBtn.visibility = View.GONE
                            t_view.visibility = View.VISIBLE
                        }
                        // Routes taps on the accept button to setOnItemChildClickListener below.
                        helper.addOnClickListener(R.id.newfri_addbtn)
                        // isRead 0 shows the row with a grey background; any other value shows
                        // white.
                        if (item.isRead == 0) {
                            swipe_container.setBackgroundColor(Color.parseColor("#F4F4F9"))
                        } else {
                            swipe_container.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        }
                        val item_delete = helper.getView<RelativeLayout>(R.id.item_delete)
                        // Local delete: stores the request id in Room and in cacheId, so this
                        // request is left out when the list is rebuilt or more pages load.
                        item_delete.setOnClickListener {
                            // Closing without animation before the removal avoids leaving a
                            // half-open swipe on a recycled view.
                            swipe_container.close(false)
                            val delFriReqCacheList: MutableList<DelFriReqCache> = ArrayList()
                            val delFriReqCache = DelFriReqCache()
                            delFriReqCache.requestId = item.requestId
                            delFriReqCacheList.add(delFriReqCache)
                            // 插入数据库
                            AppDataBase.getInstance(this@NewFriActivity)
                                .delFriReqCacheDao().insertAll(delFriReqCacheList)
                            // Updates the captured list as well, because the observer filters with
                            // cacheId, not with the database.
                            cacheId.add(item.requestId)
                            // 移除该条好友请求
                            if (mAdapter != null)
                                // Uses the holder's current adapter position, not the position
                                // from bind time, since earlier removals shift the rows.
                                mAdapter?.remove(helper.adapterPosition)
                        }
                        // Tapping the row opens the user's home page with the target id as a
                        // string, plus remarkScore and requestId.
                        item_click.setOnClickListener {
                            if (item !=null){
                                startActivity(
                                    Intent(
                                        this@NewFriActivity,
                                        UserHomeActivity::class.java
                                    )
                                        .putExtra("targetId", item.userId.toString())
                                        .putExtra("remarkSource", item.remarkScore)
                                        .putExtra("requestId", item.requestId)
                                )
                            } else{
                                showToastMsg("请退出重新试下")
                            }
                        }
                    }
                }
            }
        }
        // Vertical, non-reversed list.
        findViewById<RecyclerView>(R.id.rv_newfri).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)// 创建布局管理器
        // Both callbacks only look up the view type and do nothing with it; taps are handled by
        // the adapter listeners set below.
        findViewById<RecyclerView>(R.id.rv_newfri)
            .addOnItemTouchListener(object :
                OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    mAdapter!!.getItemViewType(position)
                }

                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    mAdapter!!.getItemViewType(position)
                }
            })
        // 悬停标题的点击监听
        val headerClickListener: OnHeaderClickListener = object : OnHeaderClickAdapter() {}
        // 添加可点击的悬停标题
        findViewById<RecyclerView>(R.id.rv_newfri).addItemDecoration(
            PinnedHeaderItemDecoration.Builder(1).setHeaderClickListener(
                headerClickListener
            ).create()
        )
        // Attached after the decoration and layout manager are set, so the first layout already
        // has pinned headers.
        findViewById<RecyclerView>(R.id.rv_newfri).adapter = mAdapter
        // Opens the user home page with the same extras as the row's own click handler; a null
        // item shows a "please exit and try again" toast.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val listDTO = adapter.getItem(position) as ListDTO?
            if (listDTO != null) {
                startActivity(
                    Intent(
                        this@NewFriActivity,
                        UserHomeActivity::class.java
                    )
                        .putExtra("targetId", listDTO.userId.toString())
                        .putExtra("remarkSource", listDTO.remarkScore)
                        .putExtra("requestId", listDTO.requestId)
                )
            }else{
                showToastMsg("请退出重新试下")
            }

        }
        // The only registered child view is the accept button, so any child click here means
        // accept.
        mAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val listDTO = adapter.getItem(position) as ListDTO?
            // 接受好友请求
            if (listDTO != null) {
                showDialog()
                // The position is passed along so the accept observer can update that row through
                // data.attach.
                userInfoViewModel.postAcceptFriReq(
                    listDTO.userId.toString(),
                    listDTO.remarkScore,
                    position,
                    listDTO.requestId
                )
            }else{
                showToastMsg("请退出重新试下")
            }
        }
        // Pull-to-refresh resets paging and grouping, clears the rows, and reloads page 1; the
        // spinner is stopped in the page observer.
        findViewById<SwipeRefreshLayout>(R.id.srl_newfri).setOnRefreshListener {
            page = 1
            oneday_flag = 0
            twoday_flag = 0
            threeday_flag = 0
            moreday_flag = 0
            data.clear()
            mAdapter?.notifyDataSetChanged()
            userInfoViewModel.getNewFriList(page)
        }
    }

    /**
     * Requests the first page with a loading dialog; the observer hides it when the result
     * arrives.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getNewFriList(page)
    }

    /**
     * Unregisters from EventBus so events are no longer delivered to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
