/*
 * Draws the notice inside a chat item: inflates a tip layout, appends it to the message container
 * and fills its TextView with one of two fixed strings chosen by managerRole. The view then takes
 * taps through an empty click handler and consumes long presses, so neither action leads anywhere.
 * Of the arguments, only parent and data are read.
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
 * 绘制"全员禁言已开启"提示消息。
 * 该类依赖AllForbiddenWordsOnMessage和AllForbiddenWordsOnController。
 */
public class AllForbiddenWordsOnTIMUIController {
    private static final String TAG = AllForbiddenWordsOnTIMUIController.class.getSimpleName();

    /**
     * @param parent 消息内容所在的容器
     * @param position 消息位置，可以不使用
     */
    public static void onDraw(ICustomMessageViewGroup parent, AllForbiddenWordsOnMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo msg) {
        // 将提示布局加入到消息区域中
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_all_forbidden_words, null, false);
        // The layout is inflated with no root, so its placement and sizing are left to the
        // container's addMessageContentView.
        parent.addMessageContentView(view);

        TextView tvTip = view.findViewById(R.id.tv_tip);
        // Same rule as the controller's conversation text: role 10 gives the first string and any
        // other value the second, so the chat tip and the list entry agree.
        if(data.getManagerRole() == 10){
            tvTip.setText("\u7fa4\u4e3b\u5df2\u5f00\u542f\u4e86\u5168\u5458\u7981\u8a00");
        }else {
            tvTip.setText("\u7fa4\u7ba1\u7406\u5df2\u5f00\u542f\u4e86\u5168\u5458\u7981\u8a00");
        }

        // Being clickable with an empty listener, the tip takes taps itself and does nothing with
        // them.
        view.setClickable(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Returning true marks the long press as handled by this view.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 拦截长按事件
                return true;
            }
        });
    }
}
