package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.adapter.group.SearchMsgAdapter
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_search_msg.*
import java.io.Serializable

/**
 * 查找群聊天记录
 */
class SearchMsgActivity : BaseWithSupportBarActivity() {

    companion object {
        fun actionStart(context: Context, groupId: String, keyWords: String?) {
            context.startActivity(
                Intent(context, SearchMsgActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("keyWords", keyWords)
            )
        }
    }

    private val mGroupId: String? by lazy { intent.getStringExtra("groupId") }
    private val mAdapter: SearchMsgAdapter by lazy { SearchMsgAdapter() }

    override fun setRes() {
        res = R.layout.activity_search_msg
    }

    override fun initView() {
        tv_bar_title.text = "查找聊天记录"
        rv_search_msg.layoutManager = LinearLayoutManager(this)
        rv_search_msg.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val info = ChatInfo()
            info.type = V2TIMConversation.V2TIM_GROUP
            info.id = "hxg_$mGroupId"
            info.setLocateTimMessage(mAdapter.data[position])
            startActivity(
                Intent("com.hexun.action.chat.activity").putExtra("chatInfo", info as Serializable)
            )
        }
        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchMessage(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initData() {
        intent.getStringExtra("keyWords")?.let { sear_edit.setText(it) }
    }

    private fun searchMessage(keyWords: String) {
        if (keyWords.isEmpty()) {
            mAdapter.setNewData(null)
            return
        }
        val param = V2TIMMessageSearchParam()
        param.conversationID = "group_hxg_$mGroupId"
        param.keywordList = arrayListOf(keyWords)
        param.messageTypeList = arrayListOf(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
        V2TIMManager.getMessageManager()
            .searchLocalMessages(param, object : V2TIMValueCallback<V2TIMMessageSearchResult> {
                override fun onSuccess(result: V2TIMMessageSearchResult?) {
                    mAdapter.setNewData(result?.messageSearchResultItems?.firstOrNull()?.messageList)
                }

                override fun onError(code: Int, desc: String?) {
                    showToastMsg(desc)
                }
            })
    }
}
