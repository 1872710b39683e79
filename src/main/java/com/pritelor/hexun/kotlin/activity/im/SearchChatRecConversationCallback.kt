/*
 * Fills the chat-record section of SearchMainActivity from an IM SDK conversation search. On
 * success, each V2TIMConversation becomes a SearchDataBean with a formatted last-message time.
 * Each row is then given a match subtitle from activity.mMsgsCountInConversationMap, so that map
 * should be filled before this callback fires. The rows are optionally narrowed to one group and
 * handed to searchChatRecAdapter, and the section is shown. A null or empty list, rows all
 * filtered out, and SDK errors instead set hasConversation to 0, clear the adapter and hide the
 * section. In only-chat-record mode those cases also swap the result pane for the not-found
 * layout.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.search.SearchFuntionUtils
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import com.tencent.qcloud.tim.uikit.utils.date.RongDateUtils
import java.text.SimpleDateFormat
import java.util.Date

class SearchChatRecConversationCallback(private val activity: SearchMainActivity) :
    V2TIMValueCallback<List<V2TIMConversation>> {


    override fun onSuccess(v2TIMConversationList: List<V2TIMConversation>?) {
        // A null list and an empty list are handled like an error: the flag drops to 0, the
        // adapter is cleared and the section is hidden.
        if (v2TIMConversationList == null || v2TIMConversationList.isEmpty()) {
            activity.hasConversation = 0
            // An isOnlyChatRec extra of 1 means this page shows nothing but chat records, so the
            // whole result pane is replaced by the not-found view; in other modes only the
            // chat-record header and list are hidden.
            if (activity.intent.getIntExtra("isOnlyChatRec", 0) == 1) {
                activity.findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                activity.findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.searchmain_notfound).visibility =
                    View.VISIBLE
            }
            activity.searchChatRecAdapter?.setNewData(null)
            activity.findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
            activity.findViewById<RecyclerView>(R.id.rv_chatrec).visibility = View.GONE
            return
        }
        val searchDataList: MutableList<SearchDataBean> = java.util.ArrayList()
        for (item in v2TIMConversationList) {
            val searchDataBean = SearchDataBean()
            searchDataBean.conversationID = item.conversationID
            searchDataBean.userID = item.userID
            searchDataBean.groupID = item.groupID
            searchDataBean.isGroup = item.type == V2TIMConversation.V2TIM_GROUP
            searchDataBean.iconPath = item.faceUrl
            searchDataBean.title = item.showName
            searchDataBean.nickname = item.showName
            var conversationTime = ""
            // SDK timestamps are seconds and are multiplied by 1000 for milliseconds; with no last
            // message or a zero timestamp the row keeps an empty time string.
            if (item.lastMessage != null && item.lastMessage.timestamp != 0L) {
                conversationTime =
                    RongDateUtils.getConversationListFormatDate(item.lastMessage.timestamp * 1000, activity)
                // A label containing the month or day character is replaced by a full date in the
                // default locale and time zone, for example a timestamp of 1700000000 seconds
                // becomes a yyyy/MM/dd string.
                if (conversationTime.contains("月") || conversationTime.contains("日")) {
                    conversationTime = SimpleDateFormat("yyyy/MM/dd").format(item.lastMessage.timestamp * 1000)
                } else if (!conversationTime.contains("天") && !conversationTime.contains("上午")
                    && !conversationTime.contains("下午") && !conversationTime.contains("中午") && !conversationTime.contains("凌晨")
                    && !conversationTime.contains("晚上") && !conversationTime.contains("周")
                ) {
                    // Plain clock times get a morning/afternoon prefix
                    val date = Date(item.lastMessage.timestamp * 1000)
                    // Date.hours is the local hour from 0 to 23, so a 09:30 message gets the
                    // morning prefix and a 14:05 message gets the afternoon prefix.
                    if (date.hours < 12) {
                        conversationTime = "上午$conversationTime"
                    } else if (date.hours < 24) {
                        conversationTime = "下午$conversationTime"
                    }
                }
                searchDataBean.conversationTime = conversationTime
            } else {
                searchDataBean.conversationTime = conversationTime
            }
            searchDataList.add(searchDataBean)
        }
        if (searchDataList.size > 0) {
            for (i in searchDataList.indices) {
                // Match counts come from a map keyed by conversationID; a conversation with no
                // entry keeps no subtitle and its subTextMatch is left unset.
                val searchResultItem: V2TIMMessageSearchResultItem? = activity.mMsgsCountInConversationMap.get(searchDataList[i].conversationID)
                if (searchResultItem == null) continue
                val count: Int = searchResultItem.messageCount
                // One match shows that message's text with subTextMatch 1; a count of 3 shows
                // "3条相关聊天记录" with subTextMatch 0; a count of 0 leaves the row untouched.
                if (count == 1) {
                    searchDataList[i].subTitle = SearchFuntionUtils.getMessageText(searchResultItem.messageList[0])
                    searchDataList[i].subTextMatch = 1
                } else if (count > 1) {
                    searchDataList[i].subTitle = "$count" + "条相关聊天记录"
                    searchDataList[i].subTextMatch = 0
                }
            }

            // In group-only mode, only the group conversation whose groupID equals the groupId
            // extra is kept. The filtered rows are the same instances, so retainAll keeps exactly
            // those rows.
            if (activity.intent.getIntExtra("isOnlyGroupRec", 0) == 1) {
                val groupSearchDataList = searchDataList.filter {
                    it.isGroup && it.groupID == activity.intent.getStringExtra("groupId")
                }
                searchDataList.retainAll(groupSearchDataList)
            }

            // The list can be empty here only after the group filter removed every row.
            if (searchDataList.isNotEmpty()) {
                MyLog.print("searchDataList searchDataList:"+searchDataList.size +"  searchChatRecAdapter:" + activity.searchChatRecAdapter.toString())
                activity.hasConversation = 1
                // Setting hasConversation to 1 and filling the adapter before showing the views
                // means the section never appears with stale rows.
                activity.searchChatRecAdapter?.setNewData(searchDataList)
                activity.findViewById<TextView>(R.id.tv_chatrec).visibility =
                    View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.rv_chatrec).visibility =
                    View.VISIBLE
            } else {
                activity.hasConversation = 0
                if (activity.intent.getIntExtra("isOnlyChatRec", 0) == 1) {
                    activity.findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                    activity.findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.searchmain_notfound).visibility =
                        View.VISIBLE
                }
                activity.searchChatRecAdapter?.setNewData(null)
                activity.findViewById<TextView>(R.id.tv_chatrec).visibility =
                    View.GONE
                activity.findViewById<RecyclerView>(R.id.rv_chatrec).visibility =
                    View.GONE
            }
        } else {
            activity.hasConversation = 0
            if (activity.intent.getIntExtra("isOnlyChatRec", 0) == 1) {
                activity.findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                activity.findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.searchmain_notfound).visibility =
                    View.VISIBLE
            }
            activity.searchChatRecAdapter?.setNewData(null)
            activity.findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
            activity.findViewById<RecyclerView>(R.id.rv_chatrec).visibility = View.GONE
        }

    }

    /**
     * Any SDK failure is treated the same as finding nothing; the code and description are
     * ignored.
     */
    override fun onError(code: Int, desc: String) {
        activity.hasConversation = 0
        activity.searchChatRecAdapter?.setNewData(null)
        activity.findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.rv_chatrec).visibility = View.GONE
        if (activity.intent.getIntExtra("isOnlyChatRec", 0) == 1) {
            activity.findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
            activity.findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.searchmain_notfound).visibility =
                View.VISIBLE
        }
    }

}
