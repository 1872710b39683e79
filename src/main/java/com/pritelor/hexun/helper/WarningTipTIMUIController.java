/*
 * Draws a warning tip message and can turn it into a link to a report screen. onDraw adds a
 * freshly inflated tip layout to the holder and fills its text. When the payload's report flag is
 * 1, a colored suffix is appended, and a tap opens the group or user report screen depending on
 * whether the message has a group ID. Long presses are consumed with no action.
 */
package com.pritelor.hexun.helper;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.kotlin.activity.group.GroupJubaoEnterenceActivity;
import com.pritelor.hexun.kotlin.activity.user.JubaoEnterenceActivity;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class WarningTipTIMUIController {
    //拓展 IM UI 自定义消息展示
    public static void onDraw(
            final ICustomMessageViewGroup parent,
            final WarningTipMessage data,
            final int position,
            final MessageLayout.OnItemLongClickListener onItemLongClickListener,
            final MessageInfo info
    ) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tipwarning, null, false);
        parent.addMessageContentView(view);

        TextView tipView = view.findViewById(R.id.tv_tipone);
        // Null data shows a fixed fallback text instead of a tip.
        if(data== null){
            tipView.setText("不支持的自定义消息");
        }else if (data.getIsShowReport()== 1) {
            String text = data.getText() + "投诉";
            SpannableString ss = new SpannableString(data.getText() + "投诉");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3F71E7"));
            //末尾的“投诉”着色
            ss.setSpan(colorSpan, data.getText().length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.setText(ss);
        }else{
            tipView.setText(data.getText());
        }

        //整个 item 可点击跳转
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the report flag is 1 and the TIM message exists.
                if (data.getIsShowReport() == 1 && info.getTimMessage()!=null ) {

                    if( StringUtils.isNotEmpty(info.getTimMessage().getGroupID()) ){
                        // Group chats open the group report screen with every "hxg_" removed from
                        // the group ID, so hxg_42 becomes 42.
                        view.getContext().startActivity(
                                new Intent(view.getContext(), GroupJubaoEnterenceActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                        putExtra("objId",info.getTimMessage().getGroupID().replace( "hxg_", ""))
                        );
                    }else{
                        // One-to-one chats open the user report screen with objType 1 and the peer
                        // user ID with "hx_" removed.
                        view.getContext().startActivity(
                                new Intent(view.getContext(),JubaoEnterenceActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                        putExtra("objType",1).//单聊天
                                        putExtra("objId",info.getTimMessage().getUserID().replace( "hx_", ""))
                        );
                    }

                }
            }
        });
        //整个 item 可长按地
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so it does nothing further for this tip.
                return true;
            }
        });
    }
}
