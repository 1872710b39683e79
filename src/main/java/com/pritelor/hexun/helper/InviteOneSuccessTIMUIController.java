/*
 * Renders an invite-success tip into a message holder. It builds a sentence in which each party
 * who is not the current user appears as a clickable name that posts a JumpToUserHomeEvent with
 * that user's id on the default EventBus. A party who is the current user appears as plain "你".
 * The tip view itself consumes taps and long presses, so only the name spans react.
 */
package com.pritelor.hexun.helper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

public class InviteOneSuccessTIMUIController {

    private static final String TAG = "InviteOneSuccessTIMUIController";

    public static void onDraw(ICustomMessageViewGroup parent, final InviteOneSuccessMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo msg) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(
                R.layout.item_messge_tip_invite_one_success, null, false);
        // The view is attached before its text is filled in. The setText calls below update it in
        // place.
        parent.addMessageContentView(view);

        TextView tv_tip = view.findViewById(R.id.tv_tip);
        MyLog.print("InviteOneSuccessTIMUIController data:"+data);
        if (data == null) {
            // Fallback text for a null payload. The name sentence is skipped.
            tv_tip.setText("不支持的自定义消息");
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // Same current-user test as the summary in InviteOneSuccessController, with MMKV
            // "user_id" defaulting to 0.
            if(data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                // The current user is written as plain text with no span, so tapping it does
                // nothing.
                SpannableString spannableString = new SpannableString("你 邀请 ");
                spannableStringBuilder.append(spannableString);
            }else{
                String inviteName = data.getInviteNickname();
                SpannableString spannableString = new SpannableString(inviteName + " 邀请 ");
                spannableStringBuilder.append(spannableString);

                // Posts the inviter's id as a string, for example 42 becomes "42".
                ClickableSpan inviteNameSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 处理点击事件
                        EventBus.getDefault().post( new JumpToUserHomeEvent(String.valueOf(data.inviteUserId)));
                    }


                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Sets the link color and turns off the underline that ClickableSpan draws
                        // by default.
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false); // 禁用下划线
                    }

                };
                // Covers only the name, not the trailing " 邀请 ". It starts at 0 because this is
                // the first text appended. For a name "AB", the span is [0, 2) of "AB 邀请 ".
                spannableStringBuilder.setSpan(inviteNameSpan, 0, inviteName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(data.beInviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                SpannableString spannableString = new SpannableString("你");
                spannableStringBuilder.append(spannableString);
            }else{
                // The field is read directly here, while the inviter used the getter. Both return
                // the same value.
                String beinviteName = data.beInviteNickname;
                SpannableString beinviteSpannableString = new SpannableString(beinviteName);
                spannableStringBuilder.append(beinviteSpannableString);

                ClickableSpan beinviteNameSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 处理点击事件
                        EventBus.getDefault().post( new JumpToUserHomeEvent(String.valueOf(data.beInviteUserId)));
                    }


                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false); // 禁用下划线
                    }

                };
                // The span is measured back from the end so it covers exactly the name just
                // appended. For example, "你 邀请 " has length 5, and appending "CD" gives length 7,
                // so the span is [5, 7).
                spannableStringBuilder.setSpan(beinviteNameSpan, spannableStringBuilder.length()-data.beInviteNickname.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Appended after the spans are set. SPAN_EXCLUSIVE_EXCLUSIVE stops the spans from
            // growing over this text.
            spannableStringBuilder.append(" 进入群聊");

            // Without LinkMovementMethod the TextView would not deliver clicks to the
            // ClickableSpans.
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
            tv_tip.setText(spannableStringBuilder);
        }

        // 禁止点击事件
        view.setClickable(true);
        // The empty listener consumes plain taps on the tip area.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件, 什么都不做
                return;
            }
        });
        // Returning true consumes the long press, so it is not passed on.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


}
