/*
 * Draws the group tip saying invite confirmation was enabled, so members need the owner's or an
 * admin's approval to invite friends. onDraw inflates the tip layout into the row and chooses
 * owner wording for managerRole 10 and admin wording otherwise. The tip then swallows taps and
 * long presses so they trigger nothing.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class InviteMasterVerifyOnTIMUIController {

    private static final String TAG = "InviteMasterVerifyOnTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent,
                              InviteMasterVerifyOnMessage data, int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo info) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_invite_master_verify_on, null, false);
        parent.addMessageContentView(view);
        TextView tipsTV = view.findViewById(R.id.tv_tip);
        // data must be non-null. InviteMasterVerifyOnController's drawer returns early when the
        // payload fails to parse.
        if(data.getManagerRole() == 10){
            tipsTV.setText("群主已启用\"群聊邀请确认\"，群成员需要群主、群管理确认才能邀请朋友进群");
        }else {
            tipsTV.setText("群管理已启用\"群聊邀请确认\"，群成员需要群主、群管理确认才能邀请朋友进群");
        }
        view.setClickable(true);
        // The empty listener lets the tip take taps itself without acting on them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Returning true marks the long press as consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
