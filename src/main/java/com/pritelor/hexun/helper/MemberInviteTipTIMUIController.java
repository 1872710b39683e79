/*
 * Builds the visible body of a member-invite tip row. A tip layout is inflated, added to the
 * holder's content area, and filled with the payload's content, or with a fixed fallback text when
 * no payload is given. The view is clickable but has no click action, and long presses are
 * consumed.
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

public class MemberInviteTipTIMUIController {

    private static final String TAG = "MemberInviteTipTIMUIController";


    public static void onDraw(ICustomMessageViewGroup parent, MemberInviteTipMessage data, final int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo messageInfo) {
        // Inflated without a root, so the view is added to parent's content area only by the next
        // call.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_member_invite_tip, null, false);
        parent.addMessageContentView(view);

        TextView tvTxt = view.findViewById(R.id.tv_tip);

        MyLog.print("InviteOneSuccessTIMUIController data:" + data);
        // The CustomMessageDraw caller returns early on null data, so this fallback is not reached
        // from that path.
        if (data == null) {
            tvTxt.setText("不支持的自定义消息");
        } else {
            tvTxt.setText(data.content);
        }
        view.setClickable(true);
        // 消费长按事件，不弹出消息菜单
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }
}
