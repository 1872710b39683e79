/*
 * Shows the locally stored messages one member sent in one group or one-to-one conversation, and
 * opens the chat at a message when it is tapped. initData reads the sender ID and a SearchDataBean
 * from the intent and builds the conversation ID. searchMessage queries the local store one page
 * at a time and filters what comes back. The adapter shows each page and asks for the next one
 * through its load-more listener. pageIndex is the shared state between that listener and the
 * callback, which checks it to tell a first page from a later one.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.kotlin.adapter.SeaChatByMemberAdapter
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import java.io.Serializable

class SearchChatByMemberActivity : BaseWithRightBarActivity() {

    /**
     * Built in initData as a type prefix plus the group or user ID; while it stays empty no search
     * is run.
     */
    private var conversationID = ""
    /**
     * The raw sender ID from the intent; searchMessage adds the "hx_" prefix before searching.
     */
    private var sendUserId = ""
    private lateinit var seaChatByMemberAdapter: SeaChatByMemberAdapter
    private var mSearchDataBean: SearchDataBean? = null
    /**
     * Zero-based page of the local search; only the load-more listener increments it, and no path
     * shown resets it.
     */
    private var pageIndex = 0

    override fun setRes() {
        res = R.layout.activity_searchchat_bymember
    }

    override fun initData() {
        if (intent != null) {
            // A missing "sendUserId" extra makes the !! throw a NullPointerException here, before
            // any toast can be shown.
            sendUserId = intent.getStringExtra("sendUserId")!!
            mSearchDataBean = intent.getParcelableExtra("search_data_bean")
            if (mSearchDataBean != null) {
                if (mSearchDataBean!!.isGroup) {
                    // For example, a group with groupID "abc" gives "group_abc", and a user "u1"
                    // gives "c2c_u1".
                    conversationID = "group_" + mSearchDataBean!!.groupID
                } else {
                    conversationID = "c2c_" + mSearchDataBean!!.userID
                }
            } else {
                showToastMsg("参数错误")
            }
        }
        // When the bean was null this branch also runs, so a second toast follows the one above.
        if (conversationID != "") {
            searchMessage()
        } else {
            showToastMsg("参数错误")
        }
    }

    override fun initView() {
        tv_bar_title.text = "按群成员查找"
        chat_more.hide()
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener { finish() }
        seaChatByMemberAdapter = SeaChatByMemberAdapter(R.layout.item_seachat_bymember, null)
        findViewById<RecyclerView>(R.id.rv_chatrec_bymember).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_chatrec_bymember).adapter = seaChatByMemberAdapter
        seaChatByMemberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // These settings tune the adapter's paging; the listener that loads more pages is only set
        // after the first non-empty page arrives.
        seaChatByMemberAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_chatrec_bymember))
        seaChatByMemberAdapter.setPreLoadNumber(5)
        // Rebuilds the conversation from mSearchDataBean and passes the tapped message, so the
        // chat screen can jump to it.
        seaChatByMemberAdapter.setOnItemClickListener { adapter, _, position ->
            val v2TIMMessage: V2TIMMessage = adapter.getItem(position) as V2TIMMessage
            val info = ChatInfo()
            // The user ID is the fallback title. A group always uses groupName. A one-to-one chat
            // uses the remark first, then the nickname. The fixed ID "hx_admin" gets a fixed name,
            // so a chat with empty remark and nickname "Ann" is titled "Ann".
            var name: String? = mSearchDataBean!!.userID
            if (mSearchDataBean!!.isGroup) {
                info.setType(V2TIMConversation.V2TIM_GROUP)
                info.setId(mSearchDataBean!!.groupID)
                info.setGroupType(mSearchDataBean!!.groupType)
                name = mSearchDataBean!!.groupName
            } else {
                info.setType(V2TIMConversation.V2TIM_C2C)
                info.setId(mSearchDataBean!!.userID)
                if (!TextUtils.isEmpty(mSearchDataBean!!.remark)) {
                    name = mSearchDataBean!!.remark
                } else if (!TextUtils.isEmpty(mSearchDataBean!!.nickname)) {
                    name = mSearchDataBean!!.nickname
                } else {
                    if (mSearchDataBean!!.userID == "hx_admin") {
                        name = "ourchat"
                    }
                }
            }
            info.setChatName(name)
            info.setLocateTimMessage(v2TIMMessage)
            val intent = Intent()
            // The chat screen is started through an implicit action string, not a class reference,
            // with the ChatInfo passed as a Serializable extra.
            intent.action = "com.hexun.action.chat.activity"
            intent.putExtra("chatInfo", info as Serializable)
            // FLAG_ACTIVITY_NEW_TASK is added even though this is started from an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun searchMessage() {
        val v2TIMMessageSearchParam = V2TIMMessageSearchParam()
        // With no keywords set, results are narrowed only by sender, conversation and page.
        v2TIMMessageSearchParam.keywordList = null
        val arrayList = ArrayList<String>()
        // Sender IDs in the store carry an "hx_" prefix, so a sendUserId of "42" is searched as
        // "hx_42".
        arrayList.add("hx_$sendUserId")
        v2TIMMessageSearchParam.senderUserIDList = arrayList
        // Each request asks for 24 messages from page pageIndex; filtering below can leave fewer
        // on screen.
        v2TIMMessageSearchParam.pageSize = 24
        v2TIMMessageSearchParam.pageIndex = pageIndex
        v2TIMMessageSearchParam.conversationID = conversationID
        v2TIMMessageSearchParam.keywordListMatchType = 0

        V2TIMManager.getMessageManager()
            .searchLocalMessages(v2TIMMessageSearchParam, object : V2TIMValueCallback<V2TIMMessageSearchResult> {
                override fun onSuccess(v2TIMMessageSearchResult: V2TIMMessageSearchResult?) {
                    // An empty result on page 0 clears the list and shows the empty layout. On a
                    // later page it only ends loading, so earlier pages stay on screen.
                    if (v2TIMMessageSearchResult == null || v2TIMMessageSearchResult.totalCount == 0
                        || v2TIMMessageSearchResult.messageSearchResultItems == null || v2TIMMessageSearchResult.messageSearchResultItems.size == 0) {
                        if (pageIndex == 0) {
                            seaChatByMemberAdapter.setNewData(null)
                            seaChatByMemberAdapter.setEmptyView(View.inflate(this@SearchChatByMemberActivity, R.layout.empty_layout, null))
                            seaChatByMemberAdapter.loadMoreEnd()
                        } else {
                            seaChatByMemberAdapter.loadMoreEnd()
                        }
                    } else {
                        // Only the first result item is read, since the search is limited to one
                        // conversationID.
                        val messageList = v2TIMMessageSearchResult.messageSearchResultItems[0].messageList
                        if (messageList == null || messageList.isEmpty()) {
                            if (pageIndex == 0) {
                                seaChatByMemberAdapter.setNewData(null)
                                seaChatByMemberAdapter.setEmptyView(View.inflate(this@SearchChatByMemberActivity, R.layout.empty_layout, null))
                                seaChatByMemberAdapter.loadMoreEnd()
                            } else {
                                seaChatByMemberAdapter.loadMoreEnd()
                            }
                        } else {
                            val localMessageList: MutableList<V2TIMMessage> = ArrayList()
                            // The !! cannot fail here, because a null or empty list was handled
                            // just above.
                            for (v2TIMMessage in messageList!!) {
                                // Non-empty custom messages are kept only for red packets and transfers
                                if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                    // A custom message is kept if its element is null or prints as
                                    // empty. If not, it is kept only when its text contains one of
                                    // the two markers below.
                                    if (v2TIMMessage.customElem != null && v2TIMMessage.customElem.toString().isNotEmpty()) {
                                        if ( v2TIMMessage.customElem.toString().contains("groupRed")) {
                                            localMessageList.add(v2TIMMessage)
                                        } else if (v2TIMMessage.customElem.toString().contains("transferPerson")) {
                                            localMessageList.add(v2TIMMessage)
                                        }
                                    } else {
                                        localMessageList.add(v2TIMMessage)
                                    }
                                } else {
                                    localMessageList.add(v2TIMMessage)
                                }
                            }
                            // If every message on a later page is filtered out, loading ends and
                            // no further pages are requested.
                            if (localMessageList.isEmpty()) {
                                if (pageIndex == 0) {
                                    seaChatByMemberAdapter.setNewData(null)
                                    seaChatByMemberAdapter.setEmptyView(View.inflate(this@SearchChatByMemberActivity, R.layout.empty_layout, null))
                                    seaChatByMemberAdapter.loadMoreEnd()
                                } else {
                                    seaChatByMemberAdapter.loadMoreEnd()
                                }
                            } else {
                                // addData appends rather than replaces, so pages build up in the
                                // order they were loaded.
                                seaChatByMemberAdapter.addData(localMessageList)
                                // The listener is set again after every non-empty page. Each
                                // trigger moves to the next page and searches again, and that
                                // page's callback appends to or ends the list.
                                seaChatByMemberAdapter.setOnLoadMoreListener({
                                    pageIndex++
                                    searchMessage()
                                }, findViewById<RecyclerView>(R.id.rv_chatrec_bymember))
                                seaChatByMemberAdapter.loadMoreComplete()
                            }
                        }
                    }
                }

                override fun onError(code: Int, desc: String) {
                    // Failures only show the SDK code and description. pageIndex is not rolled
                    // back and the load-more state is not updated.
                    showToastMsg("错误码:$code desc:$desc")
                }
            })
    }

}
