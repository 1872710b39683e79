// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.search.SearchFuntionUtils;
import com.tencent.qcloud.tim.uikit.utils.date.RongDateUtils;

import java.util.List;

/**
 * The conversation list: name, avatar, last message (custom ones as the app's controllers word them),
 * time and unread count. A tap opens the chat through the app's chat action with a ChatInfo; the group notice
 * account's conversation opens the app's list of join requests.
 */
public class ConversationLayout extends FrameLayout {
    /** The app's implicit action that opens a chat (extra "chatInfo"). */
    private static final String ACTION_CHAT = "com.hexun.action.chat.activity";
    /** The group notice account (join requests) and the app's list of them, which marks its chat read. */
    private static final String GROUP_NOTICES = "hx_group", GROUP_NOTICE_LIST = "com.pritelor.hexun.kotlin.activity.group.GroupNotifyListActivity";

    private final Adapter adapter = new Adapter();
    private final Runnable onChange = adapter::notifyDataSetChanged;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addChangeListener(onChange);
        ConversationManagerKit.getInstance().loadConversation(0, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeChangeListener(onChange);
        super.onDetachedFromWindow();
    }

    private void openChat(V2TIMConversation conversation) {
        ChatInfo info = new ChatInfo();
        info.setType(conversation.getType());
        info.setId(conversation.getType() == V2TIMConversation.V2TIM_GROUP ? conversation.getGroupID() : conversation.getUserID());
        info.setChatName(conversation.getShowName());
        Intent intent = new Intent(ACTION_CHAT);
        if (GROUP_NOTICES.equals(info.getId())) {
            intent = new Intent().setClassName(getContext(), GROUP_NOTICE_LIST);
        }
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView unread;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.conversation_icon);
            title = view.findViewById(R.id.conversation_title);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            unread = view.findViewById(R.id.conversation_unread);
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private List<V2TIMConversation> data() {
            return ConversationManagerKit.getInstance().getConversations();
        }

        @Override
        public int getItemCount() {
            return data().size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final V2TIMConversation c = data().get(position);
            holder.title.setText(c.getShowName());
            holder.icon.setImageDrawable(null);
            if (!TextUtils.isEmpty(c.getFaceUrl())) {
                GlideEngine.loadImage(holder.icon, c.getFaceUrl());
            }
            holder.content.setText(c.getLastMessage() == null ? "" : SearchFuntionUtils.getMessageText(c.getLastMessage()));
            holder.time.setText(c.getLastMessage() == null ? ""
                    : RongDateUtils.getConversationListFormatDate(c.getLastMessage().getTimestamp() * 1000, getContext()));
            holder.unread.setVisibility(c.getUnreadCount() > 0 ? VISIBLE : GONE);
            holder.unread.setText(c.getUnreadCount() > 99 ? "99+" : String.valueOf(c.getUnreadCount()));
            holder.itemView.setSelected(c.isPinned());
            holder.itemView.setOnClickListener(v -> openChat(c));
        }
    }
}
