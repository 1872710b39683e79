package com.pritelor.hexun.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritelor.hexun.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;

/**
 * 不显示头像和昵称的自定义消息（群提示、系统提示等），内容画在 msg_content_fl 中
 */
public class NoUserMessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {

    private final FrameLayout msgContentFrame;

    public NoUserMessageCustomHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        msgContentFrame.addView(view);
    }

    @Override
    public void removeChildView() {
        msgContentFrame.removeAllViews();
    }
}
