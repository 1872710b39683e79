// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Rows of the open chat: text, image and unknown custom messages in a MessageCustomHolder; every other
 * msgType (a custom message a controller made) in the holder that a registered controller creates and binds.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MessageLayout messageLayout;
    private final ChatProvider provider;

    public MessageListAdapter(MessageLayout messageLayout, ChatProvider provider) {
        this.messageLayout = messageLayout;
        this.provider = provider;
    }

    /** Shows the last message. */
    public void scrollToEnd() {
        messageLayout.scrollToPosition(getItemCount() - 1);
    }

    private List<MessageInfo> data() {
        return provider.getDataSource();
    }

    @Override
    public int getItemCount() {
        return data().size();
    }

    @Override
    public int getItemViewType(int position) {
        return data().get(position).getMsgType();
    }

    private static boolean isBuiltIn(int viewType) {
        return viewType == MessageInfo.MSG_TYPE_TEXT || viewType == MessageInfo.MSG_TYPE_IMAGE
                || viewType == MessageInfo.MSG_TYPE_VIDEO || viewType == MessageInfo.MSG_TYPE_CUSTOM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!isBuiltIn(viewType)) {
            for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getTUIChatListeners()) {
                IBaseViewHolder holder = l.createCommonViewHolder(parent, viewType);
                if (holder instanceof RecyclerView.ViewHolder) {
                    return (RecyclerView.ViewHolder) holder;
                }
            }
        }
        return new MessageCustomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = data().get(position);
        if (holder instanceof MessageBaseHolder) {
            ((MessageBaseHolder) holder).setup(messageLayout.getOnItemLongClickListener(), data());
            ((MessageBaseHolder) holder).layoutViews(msg, position);
        }
        if (!isBuiltIn(msg.getMsgType())) {
            for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getTUIChatListeners()) {
                if (l.bindCommonViewHolder((IBaseViewHolder) holder, msg, position)) {
                    return;
                }
            }
        }
        if (holder instanceof MessageCustomHolder) {
            ((MessageCustomHolder) holder).addMessageContentView(contentView(holder.itemView, msg));
        }
    }

    /** A picture for an image message, else the message's text (its extra). */
    private static View contentView(View row, MessageInfo msg) {
        V2TIMMessage tim = msg.getTimMessage();
        V2TIMImageElem image = tim == null ? null : tim.getImageElem();
        if (image != null) {
            ImageView view = new ImageView(row.getContext());
            view.setAdjustViewBounds(true);
            view.setMaxWidth(row.getResources().getDisplayMetrics().widthPixels / 2);
            view.setMaxHeight(row.getResources().getDisplayMetrics().widthPixels / 2);
            GlideEngine.loadImage(view, !image.getImageList().isEmpty() ? image.getImageList().get(0).getUrl() : image.getPath());
            return view;
        }
        TextView view = new TextView(row.getContext());
        view.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        return view;
    }
}
