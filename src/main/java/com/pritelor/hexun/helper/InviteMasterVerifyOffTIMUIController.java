/*
 * Draws the group tip announcing that the default way of joining has been restored. onDraw
 * inflates the tip layout into the row and writes the owner wording when managerRole is 10 and the
 * admin wording otherwise. It then makes the tip consume taps and long presses so they trigger
 * nothing.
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

public class InviteMasterVerifyOffTIMUIController {

    private static final String TAG = "InviteMasterVerifyOffTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent,
                              InviteMasterVerifyOffMessage data, int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo info) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_invite_master_verify_off, null, false);
        parent.addMessageContentView(view);
        TextView tipsTV = view.findViewById(R.id.tv_tip);
        // data must be non-null. InviteMasterVerifyOffController's drawer returns before calling
        // here when parsing yields null.
        if(data.getManagerRole() == 10){
            tipsTV.setText("群主已恢复默认进群方式");
        }else {
            tipsTV.setText("群管理已恢复默认进群方式");
        }
        view.setClickable(true);
        // This empty listener makes the tip take taps itself while doing nothing with them.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Returning true consumes the long press on the tip.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
