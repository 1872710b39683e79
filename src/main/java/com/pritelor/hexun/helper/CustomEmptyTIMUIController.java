/*
 * Draws a fixed tip row for a custom message by inflating item_msg_emptytip and adding it as the
 * holder's content view. The shown body reads none of data, position, the listener or msgInfo, so
 * every such message gets the same non-clickable view.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class CustomEmptyTIMUIController {

    private static final String TAG = CustomEmptyTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, final CustomEmptyMessage data,
                              final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo msgInfo) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());

        // Inflated without a root, so the view stays detached until addMessageContentView places
        // it in the holder.
        View view = inflater.inflate(R.layout.item_msg_emptytip, null, false);

        parent.addMessageContentView(view);

        // Set after adding so the tip row does not react to taps.
        view.setClickable(false);

    }
}
