/*
 * Shows a conversation's image and video messages in a four-column grid, grouped under month
 * headers, and lets the user select up to nine of them to forward, save or delete. The grid is
 * built by searching local messages for the conversation and grouping them by month in
 * msgDataListByTime. The whole grouped list is rebuilt from that map and pushed through the view
 * model's LiveData, whose observer replaces the adapter data. Older pages load when the user
 * scrolls toward the top, which increments pageIndex and runs the same search with isRefresh = 1.
 * Selection state lives in isSelChatMedia and isSelPosi and is only editable while the right bar
 * button reads "取消".
 */
package com.pritelor.hexun.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTinyTxtActivity
import com.pritelor.hexun.helper.VideoMessage
import com.pritelor.hexun.kotlin.adapter.ChatMediaPreviewAdapter
import com.pritelor.hexun.kotlin.bean.ChatMediaMessage
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.kotlin.viewmodel.ChatMediaMsgViewModel
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.layout.SpaceItemDecoration
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.MyLog
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import java.text.SimpleDateFormat

import kotlin.math.abs
import kotlin.text.Charsets

import kotlinx.android.synthetic.main.activity_chat_medialist.*

class ChatMediaListActivity : BaseWithRightTinyTxtActivity() {
    // Page passed to the local search; 0 means the first, newest page, and only the up-fetch
    // listener increments it.
    private var pageIndex = 0
    // Four columns; each row item's span comes from its ChatMediaMessage.spanSize through the
    // adapter's span lookup, so headers and media cells can take different widths.
    val gridLayoutManager = GridLayoutManager(this, 4)
    val chatMediaPreviewAdpter = ChatMediaPreviewAdapter(mutableListOf())
    // Holds the timestamp of the last message kept from the latest page, in the SDK's units
    // (seconds, given the *1000 conversion below), even though it starts in milliseconds.
    private var lastMsgTime = System.currentTimeMillis()
    // Month key to messages. The map persists across pages and is sorted by key string, so the
    // rebuilt list shows groups in key order.
    val msgDataListByTime = sortedMapOf<String, MutableList<V2TIMMessage>>()
    // Set in initView before the observer is attached; getChatMediaRecord writes to
    // model.chatMediaMsgData, so initView must run before initData.
    private lateinit var model: ChatMediaMsgViewModel

    // Supplies the layout id that the base activity inflates.
    override fun setRes() {
        res = R.layout.activity_chat_medialist
    }

    // Wires the grid, item clicks, scroll-driven time label and the share, download and delete
    // actions. The right "选择" button stays hidden and inert until a non-empty page arrives.
    override fun initView() {
        model =ViewModelProviders.of(this).get(ChatMediaMsgViewModel::class.java)
        model.chatMediaMsgData.observe(this, chatMediaMsgObserver)
        tv_bar_title.text = "图片和视频"
        tv_right.text = "选择"
        rl_right_btn.setOnClickListener { }
        rl_right_btn.visibility = View.GONE

        rv_chatmediapreview.layoutManager = gridLayoutManager
        rv_chatmediapreview.setHasFixedSize(true)
        // Returns the span the stored item asks for, so a month header can fill a row while media
        // cells share it.
        chatMediaPreviewAdpter.setSpanSizeLookup { gridLayoutManager, position ->
            val chatMsg = chatMediaPreviewAdpter.data[position] as ChatMediaMessage
            chatMsg.spanSize
        }
        rv_chatmediapreview.addItemDecoration(SpaceItemDecoration(2))
        rv_chatmediapreview.adapter = chatMediaPreviewAdpter

        // Only data cells react; header cells are ignored. In selection mode a tap toggles
        // selection, otherwise it opens the single-item preview.
        chatMediaPreviewAdpter.setOnItemClickListener { adapter, view, position ->

            if (adapter.getItemViewType(position) == ChatMediaMessage.chatMsgData) {

                // Selection mode is detected purely by the right button's text, which the
                // right-button listener set up in getChatMediaRecord toggles between "选择" and
                // "取消".
                if (tv_right.text == "取消") {
                    val chatMediaMsg = adapter.data[position] as ChatMediaMessage

                    if (chatMediaMsg.msgData == null) {
                        return@setOnItemClickListener
                    }

                    // isSel is 1 when selected. The message is removed from, or added to,
                    // isSelChatMedia by equality, and the adapter position is tracked in parallel
                    // in isSelPosi.
                    if (chatMediaMsg.isSel == 1) {
                        isSelPosi.remove(position)
                        val msgDatatemp = chatMediaMsg.msgData
                        isSelChatMedia.remove(msgDatatemp)
                    } else {
                        // The cap is checked before adding, so with 9 already selected a tenth tap
                        // shows the toast and changes nothing.
                        if (isSelChatMedia.size >= 9) {
                            showToastMsg("你最多只能选择9个文件")
                            return@setOnItemClickListener
                        }
                        if (chatMediaMsg.msgData == null) {
                            showToastMsg("选择的内容有误")
                            return@setOnItemClickListener
                        }
                        isSelPosi.add(position)
                        val msgDatatemp = chatMediaMsg.msgData
                        isSelChatMedia.add(msgDatatemp!!)
                    }

                    // Flips 0 to 1 and 1 to 0, for example abs(0 - 1) = 1 and abs(1 - 1) = 0.
                    chatMediaMsg.isSel = abs(chatMediaMsg.isSel - 1)
                    chatMediaPreviewAdpter.notifyDataSetChanged()

                    // The action icons switch between dark and grey variants to show whether
                    // share, download and delete have anything to act on.
                    if (isSelChatMedia.size > 0) {
                        chatmedia_share_icon.setImageResource(R.mipmap.icon_trans_24)
                        chatmedia_download_icon.setImageResource(R.mipmap.icon_download_24)
                        chatmedia_delete_icon.setImageResource(R.mipmap.icon_delete_24_black)
                    } else {
                        chatmedia_share_icon.setImageResource(R.mipmap.icon_trans_24_grey)
                        chatmedia_download_icon.setImageResource(R.mipmap.icon_download_24_grey)
                        chatmedia_delete_icon.setImageResource(R.mipmap.icon_delete_24_grey)
                    }

                } else {
                    // Preview mode: forwards the tapped message's image path, sender, ID and
                    // timestamp to ChatPicPreviewFromChatActivity, with empty strings or 0 when
                    // the message or its image element is null.
                    val chatMediaMsg = adapter.data[position] as ChatMediaMessage
                    //conType:1:群聊；其他：单聊
                    val conType = intent.getIntExtra("conType", 0)
                    val intent =
                        Intent(TUIKit.getAppContext(), ChatPicPreviewFromChatActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("picUrl", chatMediaMsg.msgData?.imageElem?.path ?: "")
                    intent.putExtra("senderId", chatMediaMsg.msgData?.sender ?: "")
                    intent.putExtra("uuid", chatMediaMsg.msgData?.msgID ?: "")
                    // Ensures the ID carries its prefix. For groups, a targetId of "42" becomes
                    // "hxg_42", while one already containing "hxg_" is passed unchanged. Users get
                    // "hx_" the same way. The test is contains, not startsWith.
                    if (conType == 1) {
                        if (this@ChatMediaListActivity.intent.getStringExtra("targetId")!!.contains("hxg_")) {
                            intent.putExtra("groupId", this@ChatMediaListActivity.intent.getStringExtra("targetId")!!)
                        } else {
                            intent.putExtra("groupId", "hxg_" + this@ChatMediaListActivity.intent.getStringExtra("targetId")!!)
                        }
                    } else {
                        if (this@ChatMediaListActivity.intent.getStringExtra("targetId")!!.contains("hx_")) {
                            intent.putExtra("msgUserId", this@ChatMediaListActivity.intent.getStringExtra("targetId")!!)
                        } else {
                            intent.putExtra(
                                "msgUserId", "hx_" + this@ChatMediaListActivity.intent.getStringExtra("targetId")!!)
                        }
                    }
                    intent.putExtra("msgId", chatMediaMsg.msgData?.msgID ?: "")
                    intent.putExtra("msgTime", chatMediaMsg.msgData?.timestamp ?: 0L)
                    startActivity(intent)
                    // Passing 0 for both animations opens the preview without a transition.
                    overridePendingTransition(0, 0)
                }
            }
        }

        rv_chatmediapreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // While scrolling, the floating label shows the month key of the first visible item,
            // so it tracks the section at the top of the grid.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (chatMediaPreviewAdpter == null || chatMediaPreviewAdpter.data == null || chatMediaPreviewAdpter.data.size == 0) return
                val msgTime =
                    (chatMediaPreviewAdpter.data[gridLayoutManager.findFirstVisibleItemPosition()] as ChatMediaMessage).msgTime
                chatmedia_time.text = msgTime
            }

            // The time label fades in when scrolling starts and fades out once the grid is idle.
            // The visibility checks keep the fade from restarting on every state change.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (chatMediaPreviewAdpter.data.size == 0) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (chatmedia_time_con.visibility == View.VISIBLE) {
                        chatmedia_time_con.visibility = View.GONE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@ChatMediaListActivity, R.anim.picker_fade_out
                            )
                        )
                    }
                } else {
                    if (chatmedia_time_con.visibility == View.GONE) {
                        chatmedia_time_con.visibility = View.VISIBLE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@ChatMediaListActivity, R.anim.picker_fade_in
                            )
                        )
                    }
                }
            }
        })

        // Does nothing with an empty selection. Otherwise it publishes the selected messages, and
        // forward-ready MessageInfo copies built from them, through static ConfigParams fields for
        // ShareMsgActivity to read.
        chatmedia_share.setOnClickListener {
            if (isSelChatMedia.size == 0) return@setOnClickListener

            val v2TIMMessageList = mutableListOf<V2TIMMessage>()
            val messageInfoList = mutableListOf<MessageInfo>()
            for (info in isSelChatMedia) {
                if (info != null) {
                    v2TIMMessageList.add(info!!)
                    val messageInfo = MessageInfoUtil.buildForwardMessage(info!!)
                    messageInfoList.add(messageInfo)
                }
            }
            ConfigParams.v2TIMMessages = v2TIMMessageList
            ConfigParams.messageInfos = messageInfoList

            startActivity(
                Intent(
                    this,
                    ShareMsgActivity::class.java
                ).putExtra("fromType", 1)
            )
            overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
            // Simulates a tap on the right button. Since the text is "取消" in selection mode, this
            // runs the exit branch, which clears the selection and hides the bottom bar.
            rl_right_btn.performClick()
        }

        // Requests storage write permission first; the permission result goes to
        // ChatMediaSavePermission, which receives this activity.
        chatmedia_download.setOnClickListener {
            if (isSelChatMedia.size == 0) return@setOnClickListener
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(ChatMediaSavePermission(this))
        }

        // Asks for confirmation in a popup that closes on back press or outside touch; the confirm
        // result is handed to ChatMediaDeleteSureCallBack with this activity.
        chatmedia_delete.setOnClickListener {
            if (isSelChatMedia.size == 0) return@setOnClickListener
            XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true).asCustom(
                    CommonSecondSureDialog(
                        this,
                        "提示",
                        "确定要删除选中的文件？",
                        "取消",
                        "确认",
                        "#004CFF",
                        ChatMediaDeleteSureCallBack(this)
                    )
                ).show()
        }

    }

    // First load is not a refresh, so pageIndex is 0 and messages are appended to groups in result
    // order.
    override fun initData() {
        getChatMediaRecord(0)
    }

    // Selected messages and their adapter positions, kept in step by the item-click handler and
    // emptied together when selection mode ends.
    val isSelChatMedia = mutableListOf<V2TIMMessage>()
    val isSelPosi = mutableListOf<Int>()
    // Searches local image, video and custom messages of the target conversation, 24 per page at
    // pageIndex, groups them by month into msgDataListByTime and publishes the full rebuilt list.
    // isRefresh = 1 marks an older page requested by up-fetch, which changes how messages enter
    // existing groups. Empty or failed first pages show the empty view and hide the right button.
    // Empty later pages only stop up-fetch.
    fun getChatMediaRecord(isRefresh: Int) {

        // Marks the up-fetch as in progress; each result branch below resets it with
        // setUpFetching(false).
        if (isRefresh == 1) {
            chatMediaPreviewAdpter.setUpFetching(true)
        }

        val msgTypeList = mutableListOf<Int>()
        msgTypeList.add(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE)
        msgTypeList.add(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO)
        msgTypeList.add(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM)
        val searchParam = V2TIMMessageSearchParam()
        // An empty keyword list combined with messageTypeList makes the search filter by type
        // only.
        searchParam.keywordList = mutableListOf<String>()
        searchParam.pageSize = 24
        searchParam.pageIndex = pageIndex
        val conType = intent.getIntExtra("conType", 0)
        val targetId = intent.getStringExtra("targetId")!!
        MyLog.print("conType:$conType  targetId:$targetId")
        // The conversation ID is built from the type and targetId. With conType 1 and targetId
        // "42" it is "group_hxg_42"; a single chat with "hx_42" gives "c2c_hx_42".
        if (intent.getIntExtra("conType", 0) == 1) {
            if (intent.getStringExtra("targetId")!!.contains("hxg_")) {
                searchParam.conversationID =
                    "group_" + intent.getStringExtra("targetId")!!
            } else {
                searchParam.conversationID =
                    "group_hxg_" + intent.getStringExtra("targetId")!!
            }
        } else {
            if (intent.getStringExtra("targetId")!!.contains("hx_")) {
                searchParam.conversationID =
                    "c2c_" + intent.getStringExtra("targetId")!!
            } else {
                searchParam.conversationID =
                    "c2c_hx_" + intent.getStringExtra("targetId")!!
            }
        }
        searchParam.messageTypeList = msgTypeList
        // Captured when the request is made, so onError judges the page that was requested rather
        // than any later pageIndex.
        val isGetByPage = pageIndex > 0
        V2TIMManager.getMessageManager().searchLocalMessages(
            searchParam,
            object : V2TIMValueCallback<V2TIMMessageSearchResult?> {
                override fun onSuccess(v2TIMMessageSearchResult: V2TIMMessageSearchResult?) {
                    var v2TIMMessageSearchResultStr = v2TIMMessageSearchResult.toString()
                    MyLog.print("onSuccess v2TIMMessageSearchResult:$v2TIMMessageSearchResultStr  totalCount:${v2TIMMessageSearchResult!!.totalCount}")
                    // No hits at all: shows the empty view and ends loading, whatever the page.
                    if (v2TIMMessageSearchResult?.totalCount == 0 || v2TIMMessageSearchResult?.messageSearchResultItems == null || v2TIMMessageSearchResult?.messageSearchResultItems?.size == 0) {
                        MyLog.print("暂无内容gg")

                        val emptyView = View.inflate(
                            this@ChatMediaListActivity,
                            R.layout.empty_chatmedialist,
                            null
                        )
                        chatMediaPreviewAdpter.setEmptyView(emptyView)
                        chatMediaPreviewAdpter.loadMoreEnd()
                    } else {
                        // Only the last entry of messageSearchResultItems is read. A null there
                        // ends the page like an empty result: on the first page the empty view
                        // appears and the right button is disabled, on later pages up-fetch just
                        // stops.
                        if (v2TIMMessageSearchResult?.messageSearchResultItems?.get(
                                (v2TIMMessageSearchResult?.messageSearchResultItems?.size ?: 0) - 1
                            ) == null
                        ) {

                            if (pageIndex == 0) {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)
                                val params =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                    )
                                params.bottomMargin =
                                    ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 0)
                                rv_chatmediapreview.layoutParams = params
                                val emptyView = LayoutInflater.from(this@ChatMediaListActivity)
                                    .inflate(
                                        R.layout.empty_chatmedialist,
                                        rv_chatmediapreview,
                                        false
                                    )
                                chatMediaPreviewAdpter.setEmptyView(emptyView)
                                chatMediaPreviewAdpter.loadMoreEnd()

                                tv_right.setTextColor(android.graphics.Color.parseColor("#C9C9C9"))
                                rl_right_btn.setOnClickListener { }
                                rl_right_btn.visibility = View.GONE
                            } else {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)
                            }
                            return
                        }
                        // Messages of that last result item; a null list is handled the same way
                        // as a null item.
                        val v2TIMMessages =
                            v2TIMMessageSearchResult?.messageSearchResultItems?.get((v2TIMMessageSearchResult?.messageSearchResultItems?.size ?: 0) - 1)?.messageList

                        if (v2TIMMessages == null) {
                            if (pageIndex == 0) {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)
                                val params =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                    )
                                params.bottomMargin =
                                    ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 0)
                                rv_chatmediapreview.layoutParams = params
                                val emptyView = LayoutInflater.from(this@ChatMediaListActivity)
                                    .inflate(
                                        R.layout.empty_chatmedialist,
                                        rv_chatmediapreview,
                                        false
                                    )
                                chatMediaPreviewAdpter.setEmptyView(emptyView)
                                chatMediaPreviewAdpter.loadMoreEnd()

                                tv_right.setTextColor(android.graphics.Color.parseColor("#C9C9C9"))
                                rl_right_btn.setOnClickListener { }
                                rl_right_btn.visibility = View.GONE
                            } else {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)
                            }
                            return
                        }

                        // Filters the page: image and video messages are kept as they are. A
                        // custom message is kept only when its data parses as JSON into
                        // VideoMessage with businessID "videoMessage". Null data or a parse
                        // exception skips that message.
                        if (v2TIMMessages.size > 0) {
                            var msgTemp = mutableListOf<V2TIMMessage>()
                            for (msg in v2TIMMessages) {
                                if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                    if (msg.customElem.data == null) continue
                                    try {
                                        val messageCustom: VideoMessage? = Gson().fromJson(
                                            msg.customElem.data.toString(Charsets.UTF_8),
                                            VideoMessage::class.java
                                        )

                                        if (messageCustom != null && TextUtils.equals(
                                                messageCustom.businessID,
                                                "videoMessage"
                                            )
                                        ) {
                                            msgTemp.add(msg)
                                        }
                                    } catch (e: Exception) {
                                        continue
                                    }
                                } else {
                                    msgTemp.add(msg)
                                }
                            }

                            // Nothing survived the filter. Up-fetch is stopped as in progress, and
                            // only the first page shows the empty view.
                            if (msgTemp.size == 0) {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                if (pageIndex == 0) {
                                    val emptyView = View.inflate(
                                        this@ChatMediaListActivity,
                                        R.layout.empty_chatmedialist,
                                        null
                                    )
                                    chatMediaPreviewAdpter.setEmptyView(emptyView)
                                    chatMediaPreviewAdpter.loadMoreEnd()
                                }
                                return
                            }

                            // Taken from the last kept message, i.e. the last in search-result
                            // order.
                            lastMsgTime = msgTemp[msgTemp.size - 1].timestamp

                            // 刷新时，首条插入已有分组的消息放到分组最前面
                            var isHeadInserted = false
                            // Sorts each kept message into its month group. The three ORs make
                            // typeTemp 1 for image, video or custom elements and leave it 0 for
                            // any other type, which is skipped.
                            for ((index, msg) in msgTemp.withIndex()) {
                                var typeTemp = 0
                                typeTemp =
                                    typeTemp.or(if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) 1 else 0)
                                typeTemp =
                                    typeTemp.or(if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) 1 else 0)
                                typeTemp =
                                    typeTemp.or(if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) 1 else 0)

                                if (typeTemp != 0) {
                                    // timestamp is multiplied by 1000 because SimpleDateFormat
                                    // takes milliseconds. The key is the zero-padded year and
                                    // month in the default time zone, so string order is
                                    // chronological. The current month becomes "本月", whose first
                                    // character sorts after any digit, so that group always comes
                                    // last in the sorted map.
                                    var keyTime =
                                        SimpleDateFormat("yyyy年MM月").format(msg.timestamp * 1000)
                                    if (keyTime == SimpleDateFormat("yyyy年MM月").format(System.currentTimeMillis())) {
                                        keyTime = "本月"
                                    }

                                    // Refresh pages merge into existing groups by position; first
                                    // loads just append. New month keys start a one-element list
                                    // in both cases.
                                    when (isRefresh) {
                                        1 -> {
                                            if (msgDataListByTime.get(keyTime) == null) {
                                                val typeList = mutableListOf<V2TIMMessage>(
                                                    msg
                                                )
                                                msgDataListByTime.put(keyTime, typeList)
                                            } else {
                                                // Copies the stored list, edits the copy and puts it
                                                // back, replacing the map entry.
                                                val typeList =
                                                    msgDataListByTime.get(keyTime)!!.toMutableList()
                                                // The first message of this page that lands in an
                                                // existing group goes to index 0, which the reversed
                                                // rendering below shows last within the group.
                                                if (!isHeadInserted) {
                                                    typeList.add(0, msg)
                                                    isHeadInserted = true
                                                    msgDataListByTime.put(keyTime, typeList)
                                                } else {

                                                    // Later messages aim at index msgTemp.size - 1 -
                                                    // index. With 5 kept messages, the one at index 2
                                                    // targets position 2; if the group then holds only 1
                                                    // message, 2 > 1 and it is appended instead.
                                                    if (msgTemp.size-1-index <= typeList.size) {
                                                        typeList.add(msgTemp.size-1-index, msg)
                                                    } else {
                                                        typeList.add(msg)
                                                    }
                                                    msgDataListByTime.put(keyTime, typeList)
                                                }
                                            }
                                        }
                                        else -> {
                                            if (msgDataListByTime.get(keyTime) == null) {
                                                val typeList = mutableListOf<V2TIMMessage>(
                                                    msg
                                                )
                                                msgDataListByTime.put(keyTime, typeList)
                                            } else {
                                                val typeList =
                                                    msgDataListByTime.get(keyTime)!!.toMutableList()
                                                typeList.add(msg)
                                                msgDataListByTime.put(keyTime, typeList)
                                            }
                                        }
                                    }
                                }

                            }

                            // Rebuilds the entire display list from every group collected so far,
                            // not just this page. Each group contributes a header item followed by
                            // its messages.
                            val chatMediaListByType = mutableListOf<ChatMediaMessage>()

                            for (msg in msgDataListByTime.entries) {
                                val chatMsgTime = ChatMediaMessage()
                                chatMsgTime.msgType = ChatMediaMessage.chatMsgTime
                                chatMsgTime.msgTime = msg.key
                                chatMsgTime.spanSize = ChatMediaMessage.chatMsgTimeSpan

                                chatMediaListByType.add(chatMsgTime)
                                val msgDataList = msg.value

                                // Each group is emitted in reverse of its stored order. Custom
                                // messages go through the same videoMessage check again, so only
                                // parsable video custom messages become cells.
                                for (data in msgDataList.reversed()) {
                                    if (data.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                        if (data.customElem.data == null) continue
                                        // 使用 try-catch 来处理解析异常
                                        try {
                                            val messageCustom: VideoMessage? = Gson().fromJson(
                                                data.customElem.data.toString(Charsets.UTF_8),
                                                VideoMessage::class.java
                                            )

                                            if (messageCustom != null && TextUtils.equals(
                                                    messageCustom.businessID,
                                                    "videoMessage"
                                                )
                                            ) {
                                                val chatMsgTime = ChatMediaMessage()
                                                chatMsgTime.msgType = ChatMediaMessage.chatMsgData
                                                chatMsgTime.msgTime = msg.key
                                                chatMsgTime.msgData = data
                                                chatMsgTime.spanSize =
                                                    ChatMediaMessage.chatMsgDataSpan

                                                chatMediaListByType.add(chatMsgTime)
                                            }
                                        } catch (e: Exception) {
                                            continue
                                        }
                                    } else {
                                        val chatMsgTime = ChatMediaMessage()
                                        chatMsgTime.msgType = ChatMediaMessage.chatMsgData
                                        chatMsgTime.msgTime = msg.key
                                        chatMsgTime.msgData = data
                                        chatMsgTime.spanSize = ChatMediaMessage.chatMsgDataSpan

                                        chatMediaListByType.add(chatMsgTime)
                                    }
                                }
                            }

                            // A non-empty list is published to the LiveData; the observer swaps it
                            // into the adapter. The right button is then enabled and given its
                            // selection-mode toggle.
                            if (chatMediaListByType.size > 0) {
                                model.chatMediaMsgData.value = chatMediaListByType
                                tv_right.setTextColor(android.graphics.Color.parseColor("#ff2c2f36"))
                                // Entering selection mode sets every item to unselected and
                                // visible for selection, shows the bottom action bar and reserves
                                // 51 dp under the grid for it. Leaving clears both selection
                                // lists, hides the marks and bar, and restores a 0 dp margin.
                                rl_right_btn.setOnClickListener {
                                    if (tv_right.text == "选择") {
                                        tv_right.text = "取消"
                                        for (obj in chatMediaPreviewAdpter.data) {
                                            obj.isSel = 0
                                            obj.isShow = 1
                                        }
                                        chatMediaPreviewAdpter.notifyDataSetChanged()
                                        chatmedia_selecting.visibility = View.VISIBLE
                                        chatmedia_selecting.startAnimation(
                                            AnimationUtils.loadAnimation(
                                                this@ChatMediaListActivity,
                                                R.anim.bottom_moveup_anim
                                            )
                                        )
                                        val params =
                                            RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT
                                            )
                                        params.bottomMargin =
                                            ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 51)
                                        rv_chatmediapreview.layoutParams = params
                                    } else {
                                        isSelChatMedia.clear()
                                        isSelPosi.clear()
                                        tv_right.text = "选择"
                                        for (obj in chatMediaPreviewAdpter.data) {
                                            obj.isSel = 0
                                            obj.isShow = 0
                                        }
                                        chatMediaPreviewAdpter.notifyDataSetChanged()
                                        chatmedia_selecting.visibility = View.GONE

                                        val params =
                                            RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT
                                            )
                                        params.bottomMargin =
                                            ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 0)
                                        rv_chatmediapreview.layoutParams = params
                                    }
                                }
                                rl_right_btn.visibility = View.VISIBLE
                            } else {
                                // Every kept message was dropped while rendering, so this is
                                // handled like an empty result.
                                if (pageIndex == 0) {
                                    chatMediaPreviewAdpter.setUpFetching(false)
                                    chatMediaPreviewAdpter.setUpFetchEnable(false)
                                    val params =
                                        RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT
                                        )
                                    params.bottomMargin =
                                        ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 0)
                                    rv_chatmediapreview.layoutParams = params
                                    val emptyView = LayoutInflater.from(this@ChatMediaListActivity)
                                        .inflate(
                                            R.layout.empty_chatmedialist,
                                            rv_chatmediapreview,
                                            false
                                        )
                                    chatMediaPreviewAdpter.setEmptyView(emptyView)
                                    chatMediaPreviewAdpter.loadMoreEnd()

                                    tv_right.setTextColor(android.graphics.Color.parseColor("#C9C9C9"))
                                    rl_right_btn.setOnClickListener { }
                                    rl_right_btn.visibility = View.GONE
                                } else {
                                    chatMediaPreviewAdpter.setUpFetching(false)
                                    chatMediaPreviewAdpter.setUpFetchEnable(false)
                                }
                            }

                        }

                    }
                }

                // A failed older page keeps up-fetch enabled so scrolling up can retry, and toasts
                // the code and description. A failed first page shows the empty view and disables
                // up-fetch. The right button is hidden in both cases.
                override fun onError(code: Int, desc: String) {
                    rl_right_btn.visibility = View.GONE

                    if (isGetByPage) {
                        chatMediaPreviewAdpter.setUpFetching(false)
                        chatMediaPreviewAdpter.setUpFetchEnable(true)
                        showToastMsg("错误码:" + code + " desc:" + desc);
                    } else {
                        val params =
                            RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                        params.bottomMargin =
                            ScreenUtil.dpToPxByOld(this@ChatMediaListActivity, 0)
                        rv_chatmediapreview.layoutParams = params
                        val emptyView = View.inflate(
                            this@ChatMediaListActivity,
                            R.layout.empty_chatmedialist,
                            null
                        )
                        chatMediaPreviewAdpter.setEmptyView(emptyView)
                        chatMediaPreviewAdpter.loadMoreEnd()
                        chatMediaPreviewAdpter.setUpFetching(false)
                        chatMediaPreviewAdpter.setUpFetchEnable(false)
                    }

                }
            })
    }

    // Receives each rebuilt list and replaces the adapter data with a mutable copy. It re-arms
    // up-fetch so that scrolling near the top requests the next older page.
    private val chatMediaMsgObserver = object :Observer<List<ChatMediaMessage>>{
        override fun onChanged(t: List<ChatMediaMessage>?) {
            var chatMutaMsg =t!!.toMutableList()
            // The first page is set immediately. Later pages are posted to the RecyclerView, so
            // the swap runs on a later main-thread pass instead of inside the current callback.
            if (pageIndex == 0) {
                chatMediaPreviewAdpter.setNewData(chatMutaMsg)
            } else {
                rv_chatmediapreview.post {
                    chatMediaPreviewAdpter.setNewData(chatMutaMsg)
                }
            }
            chatMediaPreviewAdpter.setUpFetchEnable(true)
            // Position 3 is the threshold the adapter uses to decide when the user is close enough
            // to the top to trigger the up-fetch listener.
            chatMediaPreviewAdpter.setStartUpFetchPosition(3)
            // Increments pageIndex before requesting, so the search and the next observer call
            // both see the new page number.
            chatMediaPreviewAdpter.setUpFetchListener {
                pageIndex++
                getChatMediaRecord(1)
            }
            // Only after the first page, the grid jumps to the last item so the newest media, in
            // the last group, is on screen. Later pages keep the scroll where the user is.
            if (pageIndex == 0) {
                gridLayoutManager.scrollToPositionWithOffset(
                    chatMediaPreviewAdpter.data.size - 1,
                    0
                )
            }
        }

    }

}
