// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.event.LongClickChatAvatar;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * A message row with avatar (left for others, right for self), sender name in groups, send state
 * and a content area (R.id.msg_content_fl) that custom messages draw into.
 */
public class MessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {
    private final ImageView leftAvatar;
    private final ImageView rightAvatar;
    private final LinearLayout contentColumn;
    private final TextView nameText;
    private final TextView statusText;
    private final FrameLayout contentFrame;

    public MessageCustomHolder(View itemView) {
        super(itemView);
        leftAvatar = itemView.findViewById(R.id.left_user_icon_view);
        rightAvatar = itemView.findViewById(R.id.right_user_icon_view);
        contentColumn = itemView.findViewById(R.id.msg_content_ll);
        nameText = itemView.findViewById(R.id.user_name_tv);
        statusText = itemView.findViewById(R.id.msg_status_tv);
        contentFrame = itemView.findViewById(R.id.msg_content_fl);
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);
        V2TIMMessage tim = msg.getTimMessage();
        boolean self = msg.isSelf();
        ImageView avatar = self ? rightAvatar : leftAvatar;
        leftAvatar.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        rightAvatar.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        avatar.setImageDrawable(null);
        if (tim != null && !TextUtils.isEmpty(tim.getFaceUrl())) {
            GlideEngine.loadImage(avatar, tim.getFaceUrl());
        }
        contentColumn.setGravity(self ? Gravity.END : Gravity.START);
        if (msg.isGroup() && !self) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(senderName(msg));
        } else {
            nameText.setVisibility(View.GONE);
        }
        statusText.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SENDING || msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL
                ? View.VISIBLE : View.GONE);
        statusText.setText(msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "!" : "…");
        leftAvatar.setOnClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onUserIconClick(v, position, msg);
            }
        });
        leftAvatar.setOnLongClickListener(v -> {
            EventBus.getDefault().post(new LongClickChatAvatar(msg));
            return true;
        });
        contentFrame.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
    }

    @Override
    public void addMessageContentView(View view) {
        contentFrame.removeAllViews();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        contentFrame.addView(view);
    }

    @Override
    public void removeChildView() {
        contentFrame.removeAllViews();
    }

    /** Group name card, else remark, else nickname, else user id. */
    private static String senderName(MessageInfo msg) {
        V2TIMMessage tim = msg.getTimMessage();
        if (!TextUtils.isEmpty(msg.getGroupNameCard())) {
            return msg.getGroupNameCard();
        }
        if (tim != null && !TextUtils.isEmpty(tim.getFriendRemark())) {
            return tim.getFriendRemark();
        }
        if (tim != null && !TextUtils.isEmpty(tim.getNickName())) {
            return tim.getNickName();
        }
        return msg.getFromUser();
    }
}
