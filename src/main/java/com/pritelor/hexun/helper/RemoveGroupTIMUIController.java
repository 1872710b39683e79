/*
 * Builds the view for a group-dissolved tip. It inflates the tip layout, adds it to the message's
 * content area and sets its single text view. A null payload shows "unsupported custom message"
 * instead of "this group chat has been dissolved". The content view is made clickable, and its
 * long-click handler consumes the gesture.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.utils.MyLog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class RemoveGroupTIMUIController {
    private static final String TAG = "RemoveGroupTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent, RemoveGroupMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener, MessageInfo info) {
        // Inflated with no parent, so inflation does not apply the XML root's layout params.
        View contentView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_remove_group, null, false);
        parent.addMessageContentView(contentView);
        TextView imageView = contentView.findViewById(R.id.tv_tip);
        MyLog.print("InviteOneSuccessTIMUIController data:" + data);
        if (data == null) {
            imageView.setText("不支持的自定义消息");
        } else {
            imageView.setText("该群聊已解散");
        }

        contentView.setClickable(true);
        // 消费长按事件
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so it goes no further.
                return true;
            }
        });


    }
}
