// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A row of the chat list; shows the time above a message that follows a pause of 5 minutes. */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder implements IBaseViewHolder {
    protected MessageLayout.OnItemLongClickListener onItemLongClickListener;
    protected List<MessageInfo> dataSource;
    protected final TextView chatTimeText;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.chat_time_tv);
    }

    public MessageLayout.OnItemLongClickListener getOnItemClickListener() {
        return onItemLongClickListener;
    }

    /** Set by the chat list before each layoutViews. */
    public void setup(MessageLayout.OnItemLongClickListener listener, List<MessageInfo> dataSource) {
        this.onItemLongClickListener = listener;
        this.dataSource = dataSource;
    }

    public void layoutViews(MessageInfo msg, int position) {
        if (chatTimeText == null) {
            return;
        }
        MessageInfo previous = dataSource != null && position > 0 && position <= dataSource.size() ? dataSource.get(position - 1) : null;
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= 5 * 60) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }
}
