/*
 * Fills a friend-added tip row with text from a custom message and the sender. When data is null
 * it shows a fallback string. When the sender id, with "hx_" removed, is non-empty, the text is
 * chosen by comparing that id with the local id stored under MMKV key "user_id". Taps only show a
 * toast when data is null, and long presses are swallowed.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomHelloTIMUIController {

    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, final CustomHelloMessage data,
                              final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo msgInfo) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());

        View view = inflater.inflate(R.layout.item_msg_addfritip, null, false);

        parent.addMessageContentView(view);
        TextView tipsTv = view.findViewById(R.id.addtip_content);
        if (data == null) {
            // Fallback for a payload that could not be parsed; the click handler below also reacts
            // to this case.
            tipsTv.setText("不支持的自定义消息");
        } else {
            // data.text is kept only when the sender is null or is just the "hx_" prefix;
            // otherwise one of the two texts below replaces it.
            String content = data.text;

            // 发送者是否为当前用户决定提示文字
            if (msgInfo.getFromUser() != null && !msgInfo.getFromUser().replace("hx_","").equals("")) {
                // The comparison is on strings, with the stored int defaulting to 0. For example,
                // sender "hx_42" and stored id 42 match and give the "你" text, while sender "hx_7"
                // shows data.getName() plus the same sentence.
                if(!msgInfo.getFromUser().replace("hx_","").equals(MMKV.defaultMMKV().decodeInt("user_id",0)+"")) {
                    content = data.getName()+"已同意添加好友，现在可以开始聊天了";
                }else {
                    content = "你已同意添加好友，现在可以开始聊天了";
                }
            }

            tipsTv.setText(content);

        }

        // Clickable so the click listener receives taps; it acts only when data is null.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 消费长按事件
                return true;
            }
        });
    }
}
