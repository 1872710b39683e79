/*
 * Draws the mute-all-off tip into a message holder. It inflates the tip layout and sets its text
 * from managerRole: 10 gives the owner wording, and any other value gives the admin wording. It
 * then sets an empty click listener and a long-click listener that consumes the press, so both
 * gestures end at the tip view.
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

/**
 * 自定义消息UI类
 */
public class AllForbiddenWordsOffTIMUIController {

    private static final String TAG = AllForbiddenWordsOffTIMUIController.class.getSimpleName();
    public static void onDraw(ICustomMessageViewGroup parent, final AllForbiddenWordsOffMessage data,
                              final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info
    ) {
        // Inflated with a null root, so the root's XML layout params are ignored;
        // addMessageContentView places it.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_all_forbidden_words,null,false);
        parent.addMessageContentView(view);
        TextView view1 = view.findViewById(R.id.tv_tip);
        if(data.getManagerRole() == 10){
            view1.setText("群主已关闭了全员禁言");
        }else{
            view1.setText("群管理已关闭了全员禁言");
        }
        // 拦截点击与长按事件
        view.setClickable(true);
        // An empty listener makes the view take taps without doing anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
