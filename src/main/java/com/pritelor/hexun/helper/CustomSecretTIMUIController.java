/*
 * Draws a secret-chat tip row from a fixed layout; the data and message info are not read. The
 * view is made clickable, and long presses are consumed without action, so the row responds to
 * neither gesture.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class CustomSecretTIMUIController {
    private static final String TAG = "CustomSecretTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent, final CustomSecretTipMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_msg_secrittip, null, false);
        parent.addMessageContentView(view);

        // Clickable with no listener, so taps are absorbed by this view.
        view.setClickable(true);

        // 拦截长按事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
