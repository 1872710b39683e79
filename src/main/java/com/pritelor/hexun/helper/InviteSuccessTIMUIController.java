/*
 * Inflates the invite-success tip layout, adds it to the message row and fills its text view with
 * the payload's content. When data is null it shows a fixed notice instead. Taps and long presses
 * on the tip are taken by listeners that do nothing.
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

public class InviteSuccessTIMUIController {

    private static final String TAG = InviteSuccessTIMUIController.class.getSimpleName();

    /**
     * 将邀请成功提示绘制到消息视图中
     *
     * @param data     自定义消息对象
     */
    public static void onDraw(ICustomMessageViewGroup parent, InviteSuccessMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener, MessageInfo info) {
        // Inflated with no parent because addMessageContentView attaches it on the next line.
        View nofri = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_invite_success, null, false);
        parent.addMessageContentView(nofri);
        TextView tv_tipone = nofri.findViewById(R.id.tv_tipone);
        MyLog.print("NotFriTIMUIController data:"+data);
        if (data == null) {
            tv_tipone.setText("不支持的自定义消息");
        } else {
            tv_tipone.setText(data.content);
        }

        // The empty click handler and the long-click handler that returns true mark both events as
        // handled at the tip view, so they go no further.
        nofri.setClickable(true);
        nofri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nofri.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
