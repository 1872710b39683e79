/*
 * Builds the view for a member-removed tip with tappable nicknames. It inflates the tip layout
 * into the message's content area. It then assembles a SpannableStringBuilder in the same order as
 * RemoveMemberController: the subject ("你将", "你被" or the quoted manager name plus "将"), then the
 * quoted object name, then "移出了群聊". Each quoted name gets a ClickableSpan whose tap posts a
 * JumpToUserHomeEvent with that user's id on the default EventBus. The content view's own
 * listeners consume clicks and long presses.
 */
package com.pritelor.hexun.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.event.JumpToUserHomeEvent;
import com.pritelor.hexun.utils.MyLog;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class RemoveMemberTIMUIController {
    private static final String TAG = "RemoveMemberTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent, final RemoveMemberMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener, MessageInfo info) {
        // Inflated with no parent, so inflation does not apply the XML root's layout params.
        View contentView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_remove_member, null, false);
        parent.addMessageContentView(contentView);
        TextView imageView = contentView.findViewById(R.id.tv_tip);
        MyLog.print("InviteOneSuccessTIMUIController data:" + data);
        if (data == null) {
            imageView.setText("不支持的自定义消息");
        } else {
            SpannableStringBuilder content = new SpannableStringBuilder();
            // String.valueOf turns a null nickname into "null", so the span length arithmetic
            // below always has a string to measure.
            final String managerNickName = String.valueOf(data.getManagerNickName());
            final String memberNickName = String.valueOf(data.getMemberNickName());
            //谁移出
            if (data.managerUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                content.append("你将");
            } else if (data.memberUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                content.append("你被");
            } else {
                content.append("\"" + managerNickName + "\"");
                //添加点击效果
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.managerUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false);
                    }
                };
                // content holds only the quoted name here. For "Ann" the text is five characters
                // with the quotes, and the span covers indexes 1 to 4, the name without its
                // quotes.
                content.setSpan(clickableSpan, 1, 1+managerNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append("将");
            }

            //移出的是谁
            if (data.memberUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                // When the current user was removed, the quoted manager name is appended as the
                // object and linked to the manager's id.
                content.append("\"" + managerNickName + "\"");
                //添加点击效果
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.managerUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false);
                    }
                };
                // The span is measured back from the end, skipping the closing quote. After 你被
                // plus quoted "Ann" the length is 7, so the span covers 7-3-1=3 to 6.
                content.setSpan(clickableSpan, content.length() - managerNickName.length() - 1, content.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                content.append("\"" + memberNickName + "\"");
                //添加点击效果
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.memberUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false);
                    }
                };
                // Same back-from-the-end arithmetic. Quoted "Ann" plus 将 is 6 characters, and
                // appending quoted "Bob" gives 11, so the span covers 11-3-1=7 to 10, the name
                // without its quotes.
                content.setSpan(clickableSpan, content.length() - memberNickName.length() - 1, content.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.append("移出了群聊");
            imageView.setMovementMethod(LinkMovementMethod.getInstance());  //必须加, 否则无法点击
            imageView.setText(content);
        }

        contentView.setClickable(true);
        // The empty handler, together with setClickable, makes taps on the tip area count as
        // handled by this view.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // 消费长按事件
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so it goes no further.
                return true;
            }
        });


    }
}
