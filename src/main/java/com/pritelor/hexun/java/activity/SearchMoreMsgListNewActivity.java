package com.pritelor.hexun.java.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.BaseWithRightBarActivity;
import com.pritelor.hexun.kotlin.activity.group.SearchByMemberListActivity;
import com.pritelor.hexun.kotlin.activity.im.ChatMediaListActivity;
import com.pritelor.hexun.kotlin.adapter.SeaChatByMemberAdapter;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话内按关键字查找聊天记录，点击定位到聊天页中的那条消息
 */
public class SearchMoreMsgListNewActivity extends BaseWithRightBarActivity {

    private SearchDataBean mSearchDataBean;
    private SeaChatByMemberAdapter msgAdapter;
    private EditText searchEdit;

    @Override
    public void setRes() {
        res = R.layout.activity_search_more_msglist;
    }

    @Override
    public void initView() {
        tv_bar_title.setText("聊天记录");
        chat_more.setVisibility(View.GONE);
        searchEdit = findViewById(R.id.search_more_edit);
        if (getIntent().getIntExtra("isNotShowInput", 0) == 1) {
            searchEdit.setVisibility(View.GONE);
        }
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchMessage(searchEdit.getText().toString().trim());
                return true;
            }
            return false;
        });
        // 图片和视频（conType 0 单聊、1 群聊），按群成员查找（群聊）
        findViewById(R.id.search_more_media).setOnClickListener(v -> startActivity(new Intent(this, ChatMediaListActivity.class)
                .putExtra("targetId", mSearchDataBean.isGroup() ? mSearchDataBean.getGroupID() : mSearchDataBean.getUserID())
                .putExtra("conType", mSearchDataBean.isGroup() ? 1 : 0)));
        findViewById(R.id.search_more_member).setOnClickListener(v -> SearchByMemberListActivity.Companion.actionStart(this,
                mSearchDataBean.getGroupID().replace("hxg_", ""), 0, 0, mSearchDataBean));
        RecyclerView recyclerView = findViewById(R.id.search_more_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new SeaChatByMemberAdapter(R.layout.item_seachat_bymember, null);
        recyclerView.setAdapter(msgAdapter);
        msgAdapter.setOnItemClickListener((adapter, view, position) -> {
            V2TIMMessage message = (V2TIMMessage) adapter.getItem(position);
            ChatInfo info = new ChatInfo();
            if (mSearchDataBean.isGroup()) {
                info.setType(V2TIMConversation.V2TIM_GROUP);
                info.setId(mSearchDataBean.getGroupID());
                info.setGroupType(mSearchDataBean.getGroupType());
                info.setChatName(mSearchDataBean.getGroupName());
            } else {
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId(mSearchDataBean.getUserID());
                info.setChatName(!TextUtils.isEmpty(mSearchDataBean.getRemark()) ? mSearchDataBean.getRemark() : mSearchDataBean.getNickname());
            }
            info.setLocateTimMessage(message);
            Intent intent = new Intent();
            intent.setAction("com.hexun.action.chat.activity");
            intent.putExtra("chatInfo", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        mSearchDataBean = getIntent().getParcelableExtra("search_data_bean");
        if (mSearchDataBean == null) {
            showToastMsg("参数错误");
            return;
        }
        findViewById(R.id.search_more_member).setVisibility(mSearchDataBean.isGroup() ? View.VISIBLE : View.GONE);
        String keyWords = getIntent().getStringExtra("search_key_words");
        searchEdit.setText(keyWords);
        searchMessage(keyWords);
    }

    private void searchMessage(String keyWords) {
        V2TIMMessageSearchParam param = new V2TIMMessageSearchParam();
        if (!TextUtils.isEmpty(keyWords)) {
            List<String> keywordList = new ArrayList<>();
            keywordList.add(keyWords);
            param.setKeywordList(keywordList);
        }
        param.setConversationID(mSearchDataBean.isGroup() ? "group_" + mSearchDataBean.getGroupID() : "c2c_" + mSearchDataBean.getUserID());
        param.setPageSize(100);
        param.setPageIndex(0);
        V2TIMManager.getMessageManager().searchLocalMessages(param, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onSuccess(V2TIMMessageSearchResult result) {
                List<V2TIMMessage> messages = new ArrayList<>();
                if (result != null && result.getMessageSearchResultItems() != null && !result.getMessageSearchResultItems().isEmpty()
                        && result.getMessageSearchResultItems().get(0).getMessageList() != null) {
                    messages.addAll(result.getMessageSearchResultItems().get(0).getMessageList());
                }
                msgAdapter.setNewData(messages);
                if (messages.isEmpty()) {
                    msgAdapter.setEmptyView(View.inflate(SearchMoreMsgListNewActivity.this, R.layout.empty_layout, null));
                }
            }

            @Override
            public void onError(int code, String desc) {
                showToastMsg(desc);
            }
        });
    }
}
