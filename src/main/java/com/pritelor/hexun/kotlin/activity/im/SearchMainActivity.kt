/*
 * Runs a search screen over contacts, groups, local chat messages and group members, all driven by
 * one edit box. initView sets up four BaseQuickAdapter lists and two input listeners. Each
 * non-empty input gives the keyword to every adapter, then calls some or all of searchContact,
 * searchChatRec, searchGroup and searchMember, depending on the mode flags in the launching
 * intent. Contact and member searches read Room caches on a short-lived executor and post the
 * results back with runOnUiThread; group and message searches use IM SDK callbacks. Each search
 * shows or hides its own header and list, while the network user lookup reports back through a
 * LiveData observer.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SearchContactRes
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.SearchMoreMsgListNewActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.SearchChatRecAdapter
import com.pritelor.hexun.kotlin.adapter.SearchContactAdapter
import com.pritelor.hexun.kotlin.adapter.SearchGroupAdapter
import com.pritelor.hexun.kotlin.adapter.SearchMemberAdapter
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.ContactsCache
import com.pritelor.hexun.room.GroupMemberCache
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupSearchParam
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SearchMainActivity : BaseActivity() {
    /**
     * Three adapters are nullable and only assigned in initView, so every use goes through a safe
     * call. The member adapter is lateinit instead, so touching it before initView throws.
     */
    private var searchContactAdapter: SearchContactAdapter? = null
    private var searchGroupAdapter: SearchGroupAdapter? = null
    internal var searchChatRecAdapter: SearchChatRecAdapter? = null
    private lateinit var searchMemberAdapter: SearchMemberAdapter
    /**
     * Keyed by conversation ID, holding the SDK result item for each conversation that the latest
     * message search matched. LinkedHashMap keeps the order in which the SDK returned them. It is
     * cleared at the start of every successful message search and refilled before the conversation
     * list is requested, so it only reflects the most recent query.
     */
    internal val mMsgsCountInConversationMap: MutableMap<String, V2TIMMessageSearchResultItem> =
        LinkedHashMap()

    override fun setRes() {
        res = R.layout.activity_search_main
    }

    /**
     * Builds the whole screen in this order: the network-search observer, the four result lists
     * with their click routing, the text watcher and editor-action listener that start searches,
     * the mode-specific hint and tip texts, and the button handlers. Views are looked up again
     * with findViewById on every use rather than cached.
     */
    override fun initView() {
        userInfoViewModel =
            ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Receives the result of the remote user lookup started by the searchmain_netsea click.
        // The loading dialog shown there is dismissed first, whatever the outcome.
        userInfoViewModel.searchUserInfoCallBack.observe(this) { baseResponse ->
            hideDialog()
            // Only code 2000 with non-null data opens the user's home page, and this screen
            // finishes before starting it. A 2000 with null data and any other code both switch to
            // the not-found panel; only the latter also toasts the server message.
            if (baseResponse.code == 2000) {
                if (baseResponse.data != null) {
                    finish()
                    startActivity(
                        Intent(this, UserHomeActivity::class.java)
                            .putExtra("targetId",baseResponse.data.userId.toString())
                            .putExtra("remarkSource", baseResponse.data.remarkScore)
                    )
                } else {
                    findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.VISIBLE

                showToastMsg(baseResponse.msg)
            }
        }
        mImmersionBar?.statusBarColor(android.R.color.white)
            ?.titleBarMarginTop(findViewById<LinearLayout>(R.id.top_titlebar))
            ?.init()

        //通讯录
        searchContactAdapter = SearchContactAdapter(
            R.layout.item_search_contact,
            null, ""
        )
        // Each list gets its own vertical LinearLayoutManager, because one layout manager instance
        // can only be attached to a single RecyclerView.
        val searchContactManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_contacts).layoutManager = searchContactManager
        findViewById<RecyclerView>(R.id.rv_contacts).adapter = searchContactAdapter
        searchContactAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Keeps the adapter's load-more footer from firing while the results do not fill the
        // visible list.
        searchContactAdapter?.disableLoadMoreIfNotFullPage(
            findViewById<RecyclerView>(R.id.rv_contacts)
        )
        // Opening a contact builds a one-to-one ChatInfo whose id is the user id with the hx_
        // prefix. The chat name falls back to that same prefixed id when the contact has no name;
        // for example, userId 42 with an empty name gives chat name hx_42.
        searchContactAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val res = adapter.getItem(position) as SearchContactRes
                val mChatInfo = ChatInfo()
                mChatInfo.type = V2TIMConversation.V2TIM_C2C
                mChatInfo.id = "hx_" + res?.userId
                var chatname =  "hx_" + res?.userId
                if(!TextUtils.isEmpty(res.name)){
                    chatname =  res.name
                }
                mChatInfo.chatName = chatname
                //根据聊天信息，进入相应的聊天界面
                val intent = Intent()
                intent.action = "com.hexun.action.chat.activity"
                intent.putExtra("chatInfo", mChatInfo)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

        //群聊
        searchGroupAdapter = SearchGroupAdapter(
            R.layout.item_search_contact,
            null, ""
        )
        val searchGroupManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_groups).layoutManager = searchGroupManager
        findViewById<RecyclerView>(R.id.rv_groups).adapter = searchGroupAdapter
        searchGroupAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchGroupAdapter?.disableLoadMoreIfNotFullPage(
            findViewById<RecyclerView>(R.id.rv_groups)
        )
        // Group rows hold V2TIMGroupInfo objects straight from the SDK search. The group ID
        // doubles as the chat name when the group name is empty, and the group type is passed on
        // with the group chat info.
        searchGroupAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as V2TIMGroupInfo
                val info = ChatInfo()
                info.type = V2TIMConversation.V2TIM_GROUP
                info.id = item.groupID
                info.groupType = item.groupType
                var name = item.groupID
                if (!TextUtils.isEmpty(item.groupName)) {
                    name = item.groupName
                }
                info.chatName = name
                val intent = Intent()
                intent.action = "com.hexun.action.chat.activity"
                intent.putExtra("chatInfo", info)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

        //聊天记录
        val searchChatRecManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_chatrec).layoutManager = searchChatRecManager
        searchChatRecAdapter = SearchChatRecAdapter(R.layout.item_search_conversation, null, "")
        findViewById<RecyclerView>(R.id.rv_chatrec).adapter = searchChatRecAdapter
        searchChatRecAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchChatRecAdapter?.disableLoadMoreIfNotFullPage(
            findViewById<RecyclerView>(R.id.rv_chatrec)
        )
        // A chat-record row opens the message list for that conversation, passing the keyword, the
        // clicked SearchDataBean, and 1 under isNotShowInput. The keyword is trimmed and read from
        // the edit box at click time, so it is whatever is typed now.
        searchChatRecAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val searchRes: SearchDataBean = adapter.getItem(position) as SearchDataBean
                val msgIntent =
                    Intent(applicationContext, SearchMoreMsgListNewActivity::class.java)
                msgIntent.putExtra("search_key_words", findViewById<EditText>(R.id.searchmain_edit).text.toString().trim { it <= ' ' })
                // The explicit Parcelable cast selects the putExtra overload that parcels the
                // bean.
                msgIntent.putExtra("search_data_bean", searchRes as Parcelable)
                msgIntent.putExtra("isNotShowInput", 1)
                startActivity(msgIntent)
            }

        searchMemberAdapter = SearchMemberAdapter(
            R.layout.item_search_member,
            null, ""
        ) //member_seares
        val searchMemberManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.member_seares).layoutManager = searchMemberManager
        findViewById<RecyclerView>(R.id.member_seares).adapter = searchMemberAdapter
        searchMemberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        searchMemberAdapter.disableLoadMoreIfNotFullPage(
            findViewById<RecyclerView>(R.id.member_seares)
        )

        // A member row opens that member's home page with remarkSource 7. The cached group id is
        // parsed to an Int, or 0 is sent when it is null.
        searchMemberAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val res = adapter.getItem(position) as GroupMemberCache
                startActivity(
                    Intent(this, UserHomeActivity::class.java)
                        .putExtra("targetId",res.userId.toString())
                        .putExtra("remarkSource", 7)
                        .putExtra("remarkSource", 7)
                        .putExtra("groupId", if(res.groupId != null) res.groupId!!.toInt() else 0)
                )
            }
        // Searching is live: every change to the text reruns the searches, so each typed or
        // deleted character issues a new round of queries.
        findViewById<EditText>(R.id.searchmain_edit).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as empty. On real input, the contacts and
                // chat-record sections are hidden first and reappear only when their own search
                // returns matches. The keyword label is updated here because the network search
                // button reads the label, not the edit box.
                if(s.toString().trim().isNotEmpty()){
                    findViewById<RelativeLayout>(R.id.searchmain_delete).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_contacts).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_contacts).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_chatrec).visibility = View.GONE

                    findViewById<TextView>(R.id.searchmain_keyword).text = s.toString()

                    findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.GONE
                    // Each adapter receives the untrimmed keyword before any search starts.
                    searchContactAdapter?.setKeyWord(s.toString())
                    searchChatRecAdapter?.setKeyWord(s.toString())
                    searchMemberAdapter.setKeyWord(s.toString())
                    searchGroupAdapter?.setKeyWord(s.toString())
                    // Mode flags are checked in the order isOnlyFri, isOnlyChatRec,
                    // isOnlyGroupRec, and the first one equal to 1 decides which search runs. With
                    // none set, all four searches run. isOnlyGroupMember is not checked here, so
                    // that mode also takes the run-all branch.
                    if(this@SearchMainActivity.intent.getIntExtra("isOnlyFri",0) == 1)
                    {
                        searchContact(s.toString())
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyChatRec",0) == 1)
                    {
                        searchChatRec(s.toString())
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyGroupRec",0) == 1)
                    {
                        searchChatRec(s.toString())
                    }else
                    {
                        searchContact(s.toString())
                        searchChatRec(s.toString())
                        searchGroup(s.toString())
                        searchMember(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    }
                    // The media entry is hidden while results are showing. On empty input it comes
                    // back only in the two chat-record modes.
                    findViewById<TextView>(R.id.search_media).hide()
                }else{
                    // Clearing the text returns to the tip panel. The adapters keep their last
                    // data; only the scroll container holding the results is hidden.
                    findViewById<RelativeLayout>(R.id.searchmain_delete).visibility = View.GONE

                    findViewById<TextView>(R.id.searchmain_tip).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.GONE
                    if(this@SearchMainActivity.intent.getIntExtra("isOnlyChatRec",0) == 1)
                    {
                        this@SearchMainActivity.findViewById<TextView>(R.id.search_media).show()
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyGroupRec",0) == 1)
                    {
                        this@SearchMainActivity.findViewById<TextView>(R.id.search_media).show()
                    }else
                    {
                        this@SearchMainActivity.findViewById<TextView>(R.id.search_media).hide()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Repeats the text watcher's flow when the keyboard's next action is pressed, after hiding
        // the soft keyboard. Returning true consumes that action; any other action id returns
        // false so the default handling still applies.
        findViewById<EditText>(R.id.searchmain_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                KeyBordUtils.hideSoftInput(
                    this,
                    findViewById<EditText>(R.id.searchmain_edit)
                )
                if (findViewById<EditText>(R.id.searchmain_edit).text.toString().trim().isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.searchmain_delete).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_contacts).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_contacts).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_chatrec).visibility = View.GONE

                    findViewById<TextView>(R.id.searchmain_keyword).text = findViewById<EditText>(R.id.searchmain_edit).text.toString()

                    findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.GONE
                    searchContactAdapter?.setKeyWord(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    searchChatRecAdapter?.setKeyWord(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    searchMemberAdapter.setKeyWord(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    searchGroupAdapter?.setKeyWord(findViewById<EditText>(R.id.searchmain_edit).text.toString())

                    // Mode selection matches the watcher's, except that the run-all branch starts
                    // the member search before the group search. Both are asynchronous, so this
                    // only changes which request is issued first.
                    if(this@SearchMainActivity.intent.getIntExtra("isOnlyFri",0) == 1)
                    {
                        searchContact(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyChatRec",0) == 1)
                    {
                        searchChatRec(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyGroupRec",0) == 1)
                    {
                        searchChatRec(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    }else
                    {
                        searchContact(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                        searchChatRec(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                        searchMember(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                        searchGroup(findViewById<EditText>(R.id.searchmain_edit).text.toString())
                    }
                    findViewById<TextView>(R.id.search_media).hide()
                }else{
                    findViewById<RelativeLayout>(R.id.searchmain_delete).visibility = View.GONE

                    findViewById<TextView>(R.id.searchmain_tip).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.GONE
                    if(this@SearchMainActivity.intent.getIntExtra("isOnlyChatRec",0) == 1)
                    {
                        findViewById<TextView>(R.id.search_media).show()
                    }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyGroupRec",0) == 1)
                    {
                        findViewById<TextView>(R.id.search_media).show()
                    }else
                    {
                        findViewById<TextView>(R.id.search_media).hide()
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Sets the hint, tip text and media-entry visibility once from the launch flags, checked
        // in the same order as the search dispatch. The isOnlyGroupMember flag only changes the
        // hint and tip texts here.
        if (intent.getIntExtra("isOnlyFri",0) == 1)
        {
            findViewById<TextView>(R.id.search_media).hide()
            findViewById<EditText>(R.id.searchmain_edit).hint = "搜索用户"
            findViewById<TextView>(R.id.searchmain_tip).text = "可搜索联系人"
        }else if(intent.getIntExtra("isOnlyChatRec",0) == 1)
        {
            findViewById<EditText>(R.id.searchmain_edit).hint = "搜索此对话"
            findViewById<TextView>(R.id.searchmain_tip).text = "快速查找聊天内容"
            findViewById<TextView>(R.id.search_media).show()
        }else if(intent.getIntExtra("isOnlyGroupRec",0) == 1)
        {
            findViewById<EditText>(R.id.searchmain_edit).hint = "搜索此对话"
            findViewById<TextView>(R.id.searchmain_tip).text = "快速查找聊天内容"
            findViewById<TextView>(R.id.search_media).show()
        }else if(intent.getIntExtra("isOnlyGroupMember",0) == 1)
        {
            findViewById<EditText>(R.id.searchmain_edit).hint = "搜索群成员"
            findViewById<TextView>(R.id.searchmain_tip).text = "快速查找群成员"
            findViewById<TextView>(R.id.search_media).hide()
        }else{
            findViewById<TextView>(R.id.search_media).hide()
        }


        // Setting empty text triggers the watcher's empty branch, which resets the panels. The
        // button then hides itself and returns focus to the edit box for retyping.
        findViewById<RelativeLayout>(R.id.searchmain_delete).setOnClickListener {
            findViewById<EditText>(R.id.searchmain_edit).setText("")
            it.visibility = View.GONE
            findViewById<EditText>(R.id.searchmain_edit).requestFocus()
        }

        // Looks up a user over the network using the keyword label, which the watcher and the
        // editor action keep in sync with the last non-empty input. The dialog shown here is
        // closed by the observer at the top of initView.
        findViewById<LinearLayout>(R.id.searchmain_netsea).setOnClickListener {
            showDialog()
            userInfoViewModel.getSearchUser(findViewById<TextView>(R.id.searchmain_keyword).text.toString())
        }

        findViewById<RelativeLayout>(R.id.searchmain_cancel).setOnClickListener {
            finish()
        }

        // Opens the media list for the current conversation. conType is 1 only in isOnlyGroupRec
        // mode and 0 otherwise. The target is the groupId extra, or an empty string when that
        // extra is missing.
        findViewById<TextView>(R.id.search_media).setOnClickListener {
            val conType = if(this@SearchMainActivity.intent.getIntExtra("isOnlyChatRec",0) == 1){
                0
            }else if(this@SearchMainActivity.intent.getIntExtra("isOnlyGroupRec",0) == 1){
                1
            }else{
                0
            }
            val groupID = this@SearchMainActivity.intent.extras?.getString("groupId", "")
            startActivity(
                Intent(this,ChatMediaListActivity::class.java).putExtra("targetId", groupID ?: "").putExtra("conType", conType)
            )
        }
    }
    /**
     * Queries the contacts cache off the main thread. A new single-thread executor with a queue
     * bound of 100 is created per call and shut down right after submitting; shutdown still lets
     * the already-accepted task run to completion.
     */
    private fun searchContact(seaKeyWord: String) {
        val executorService = ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(100)
        )
        executorService.execute {
            val searchContactList: List<ContactsCache> =
                AppDataBase.getInstance(this@SearchMainActivity).contactsCacheDao().getByFilter(
                    seaKeyWord
                )
            // Views and adapters are only touched on the main thread, so the query result is
            // handed back through runOnUiThread before any conversion or display.
            runOnUiThread {
                if (searchContactList.isNotEmpty()) {
                    val searchContactResList = ArrayList<SearchContactRes>()
                    for (contactsCache in searchContactList) {
                        val tag: String = contactsCache.tags
                        // Splits the comma-separated tags string into a list: "a,b" gives [a, b],
                        // and an empty string gives a one-element list holding an empty string.
                        val tagList: List<String> = tag.split(",")
                        val contactRes = SearchContactRes(contactsCache.userId,
                            contactsCache.avatar, contactsCache.name, contactsCache.remark,
                            contactsCache.heid, tagList, contactsCache.des)
                        searchContactResList.add(contactRes)
                    }
                    searchContactAdapter?.setNewData(searchContactResList)
                    findViewById<TextView>(R.id.tv_contacts).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_contacts).visibility = View.VISIBLE
                } else {
                    // With no matches the adapter is given null, which leaves it empty, and both
                    // the contacts header and list are hidden.
                    searchContactAdapter?.setNewData(null)
                    searchContactAdapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_contacts).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_contacts).visibility = View.GONE
                }
            }
        }
        executorService.shutdown()
    }
    /**
     * Asks the IM SDK to match the keyword against both group IDs and group names. A non-empty
     * result replaces the adapter data and shows the section. An empty result or an error only
     * hides the section, leaving the previous data in the hidden list.
     */
    private fun searchGroup(seaKeyWord: String) {
        val param = V2TIMGroupSearchParam()
        val keywordList: MutableList<String> = ArrayList()
        keywordList.add(seaKeyWord)
        param.keywordList = keywordList
        param.isSearchGroupID = true // 群ID字段是否支持搜索
        param.isSearchGroupName = true // 群名称字段是否支持搜索
        V2TIMManager.getGroupManager().searchGroups(param, object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(v2TIMGroupInfos: List<V2TIMGroupInfo>) {
                //搜索群信息成功，返回搜索结果
                if (v2TIMGroupInfos.isEmpty()){
                    findViewById<TextView>(R.id.tv_groups).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_groups).visibility = View.GONE
                }else{
                    searchGroupAdapter?.setNewData(v2TIMGroupInfos)
                    findViewById<TextView>(R.id.tv_groups).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_groups).visibility = View.VISIBLE
                }

            }

            override fun onError(code: Int, desc: String) {
                findViewById<TextView>(R.id.tv_groups).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_groups).visibility = View.GONE
            }
        })
    }
    private var hasContact = 1
    /**
     * Set to 0 whenever the latest message search finds nothing or fails. It is internal, so it is
     * readable outside this class.
     */
    internal var hasConversation = 1
    /**
     * Searches local messages for the keyword. Only a completely empty string returns early;
     * whitespace passes through. On success, each matching conversation ID is collected and its
     * result item stored in mMsgsCountInConversationMap. The conversations are then fetched with a
     * SearchChatRecConversationCallback built around this activity, after the map has been filled.
     */
    private fun searchChatRec(seaKeyWord: String) {
        if (seaKeyWord.isEmpty()) {
            return
        }
        val keywordList: MutableList<String> = ArrayList()
        keywordList.add(seaKeyWord)
        val param = V2TIMMessageSearchParam()
        param.keywordList = keywordList
        val messageTypes: MutableList<Int> = ArrayList()
        // Only text elements are searched, so images, files and other element types never match.
        messageTypes.add(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
        param.messageTypeList = messageTypes
        param.pageSize = 0
        param.pageIndex = 0
        // In isOnlyChatRec mode the search is limited to one conversation, whose ID is c2c_
        // followed by the groupId extra.
        if (intent.getIntExtra("isOnlyChatRec", 0) == 1) {
            param.conversationID = "c2c_" + intent.getStringExtra("groupId")
        }
        V2TIMManager.getMessageManager()
            .searchLocalMessages(param, object : V2TIMValueCallback<V2TIMMessageSearchResult?> {
                    override fun onSuccess(v2TIMMessageSearchResult: V2TIMMessageSearchResult?) {
                        mMsgsCountInConversationMap.clear()
                        // A null result, a zero total count, or a null or empty item list all
                        // count as no match. The section is hidden, the adapter emptied, and
                        // hasConversation drops to 0.
                        if (v2TIMMessageSearchResult == null || v2TIMMessageSearchResult.totalCount == 0 || v2TIMMessageSearchResult.messageSearchResultItems == null || v2TIMMessageSearchResult.messageSearchResultItems.size == 0) {
                            hasConversation = 0
                            searchChatRecAdapter?.setNewData(null)
                            findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.rv_chatrec).visibility =
                                View.GONE
                            return
                        }
                        val searchResultItems = v2TIMMessageSearchResult.messageSearchResultItems
                        val conversationIdList: MutableList<String> = ArrayList()
                        for (searchResultItem in searchResultItems) {
                            val conversationId = searchResultItem.conversationID
                            conversationIdList.add(conversationId)
                            mMsgsCountInConversationMap[searchResultItem.conversationID] =
                                searchResultItem
                        }
                        V2TIMManager.getConversationManager()
                            .getConversationList(
                                conversationIdList,
                                SearchChatRecConversationCallback(this@SearchMainActivity)
                            )
                    }

                    // On failure the section is hidden as well. Only in isOnlyChatRec mode, where
                    // the message search is the only search dispatched, does the screen also
                    // switch to the not-found panel.
                    override fun onError(code: Int, desc: String) {
                        hasConversation = 0
                        searchChatRecAdapter?.setNewData(null)
                        findViewById<TextView>(R.id.tv_chatrec).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_chatrec).visibility =
                            View.GONE

                        if (intent.getIntExtra("isOnlyChatRec",0) == 1)
                        {
                            findViewById<TextView>(R.id.searchmain_tip).visibility = View.GONE
                            findViewById<NestedScrollView>(R.id.searchmain_res).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.searchmain_notfound).visibility = View.VISIBLE
                        }
                    }
                })
    }
    /**
     * Follows the same executor pattern as searchContact, but reads the group member cache.
     */
    private fun searchMember(seaKeyWord: String){

        val executorService = ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(100)
        )
        executorService.execute {
            val searchContactList: List<GroupMemberCache> =
                AppDataBase.getInstance(this@SearchMainActivity).groupMemberCacheDao().getByFilter(seaKeyWord)
            runOnUiThread {
                // hasMember records whether the latest member query matched. The rows go to the
                // adapter unchanged as GroupMemberCache objects, which is what the member click
                // handler casts items back to.
                hasMember = if (searchContactList.isNotEmpty()) 1 else 0
                if (hasMember == 1) {
                    //有成员时显示搜索结果
                    searchMemberAdapter.setNewData(searchContactList)
                    findViewById<TextView>(R.id.member_seatit).visibility =
                        View.VISIBLE
                    findViewById<RecyclerView>(R.id.member_seares).visibility =
                        View.VISIBLE
                } else {
                    searchMemberAdapter.setNewData(null)
                    searchMemberAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.member_seatit).visibility =
                        View.GONE
                    findViewById<RecyclerView>(R.id.member_seares).visibility =
                        View.GONE
                }
            }
        }
        executorService.shutdown()
    }
    /**
     * Nothing is loaded up front; every search is started from user input.
     */
    override fun initData() {

    }
    private var hasMember = 1
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Posting to the decor view waits until the window is attached and laid out, then focuses the
     * edit box. The soft keyboard is requested 500 ms after that focus.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.post(Runnable {
            findViewById<EditText>(R.id.searchmain_edit).requestFocus()
            findViewById<EditText>(R.id.searchmain_edit).postDelayed(Runnable { //强制弹出软键盘

                KeyBordUtils.showSoftInput(this, findViewById<EditText>(R.id.searchmain_edit))
            }, 500)
        })


    }

    /**
     * Zero enter and exit animations make the back press close the screen instantly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    /**
     * Also overriding finish covers every other way out without an animation: the cancel button
     * and the finish before opening a user home page.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
