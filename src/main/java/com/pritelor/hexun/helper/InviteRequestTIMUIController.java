/*
 * Inflates a group-invite card into the message holder, loads the group avatar and fills a text
 * line with the inviter and group names. Tapping the card opens GroupInviteRequestActivity with
 * the parsed payload and whether the message was sent by the current user. A null payload instead
 * shows a toast. Long presses are consumed so the card shows no long-press behavior.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.activity.group.GroupInviteRequestActivity;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.kproduce.roundcorners.RoundImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class InviteRequestTIMUIController {

    private static final String TAG = "InviteRequestTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent, final InviteRequestMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo msg) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(
                R.layout.item_messge_invite_request, null, false);
        // Attached first, then populated. With null data, the avatar and text keep their layout
        // defaults.
        parent.addMessageContentView(view);

        RoundImageView iv_group_avatar = view.findViewById(R.id.iv_group_avatar);
        TextView tv_info = view.findViewById(R.id.tv_info);

        if (data != null) {

            GlideEngine.loadImage(iv_group_avatar, data.groupAvatar);
            // For inviter "A" and group "G", the text reads "\"A\"邀请你加入\"G\",进入可查看详情".
            tv_info.setText("\""+data.getInviteNickName()+"\"邀请你加入\""+data.getGroupName()+"\",进入可查看详情");
        }

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a card with null data shows only a toast.
                if (data == null) {
                    // 数据不合法
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                } else {
                    // 数据合法
                    GroupInviteRequestActivity.actionStart(AppManager.AppManager.currentActivity(), data, msg.isSelf());
                }
            }
        });
        // Returning true consumes the long press, so it is not passed on.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 拦截长按事件
                return true;
            }
        });
    }


}
