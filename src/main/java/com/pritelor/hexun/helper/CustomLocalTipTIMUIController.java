/*
 * Draws a local tip message as a single line of text in the chat row. When the parsed payload is
 * missing, a fixed "unsupported" label is shown instead, and tapping it logs and shows a toast.
 * Long presses on the tip are absorbed.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomLocalTipTIMUIController {
    private static final String TAG = "CustomLocalTipTIMUIController";

    /**
     * Only data and parent are used for drawing. data may be null and selects the fallback text.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final LocalTipMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_msg_localtip, null, false);
        parent.addMessageContentView(view);

        TextView contentView = view.findViewById(R.id.addtip_content);

        //显示提示文字
        if (data == null) {
            contentView.setText("不支持的自定义消息");
        } else {
            contentView.setText(data.text);
        }

        // 自定义消息点击事件
        view.setClickable(true);
        // The click handler acts only in the null-data case. A tip with valid text ignores taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                }
            }
        });

        // 拦截长按事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press with no action means no long-press handling runs for
                // this tip.
                return true;
            }
        });
    }
}
