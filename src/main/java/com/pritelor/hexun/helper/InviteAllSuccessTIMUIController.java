/*
 * Builds the group-chat tip that announces who invited whom inside a custom message row. onDraw
 * inflates a tip layout into the row's content area and then assembles styled text. The text holds
 * the inviter, up to three invitees separated by "、", and a closing phrase that gains "等" when
 * more than three were invited. Every name other than the current user's (read from MMKV under
 * "user_id") becomes a clickable span that posts a JumpToUserHomeEvent on the default EventBus. A
 * null payload shows a fixed fallback text instead.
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

public class InviteAllSuccessTIMUIController {

    private static final String TAG = "InviteAllSuccessTIMUIController";

    /**
     * The inflated tip is added to parent before any text is set, so the row shows the layout even
     * in the null-data case.
     */
    public static void onDraw(ICustomMessageViewGroup parent,
                              InviteAllSuccessMessage data,
                              int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo info) {
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_invite_all_success, null, false);
        parent.addMessageContentView(view);
        TextView tipsTV = view.findViewById(R.id.tv_tip);
        MyLog.print("InviteOneSuccessTIMUIController data:" + data);
        if(data == null){
            tipsTV.setText("不支持的自定义消息");
        }else{
            SpannableStringBuilder b = new SpannableStringBuilder();
            // The current user id comes from MMKV with default 0. When the inviter matches it, the
            // text starts with a plain "你" and no span is added.
            if(data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                b.append("你邀请 ");
            }else{
                b.append(data.getInviteNickname()+"邀请 ");
                // The inviter's nickname is the first text in the builder, so its span runs from 0
                // to the nickname's length and leaves out the appended "邀请 ".
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the link.
                b.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                // The click posts the inviter's id as a string; subscribers to
                                // JumpToUserHomeEvent decide what happens next.
                                EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.inviteUserId)));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // The fixed color and removed underline replace ClickableSpan's
                                // default link styling.
                                ds.setColor(Color.parseColor("#4A51F0"));
                                ds.setUnderlineText(false);
                            }
                        },
                        0,
                        data.getInviteNickname().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 最多列出前 3 个被邀请人
            int l = data.beInviteUsers.size()>3?3:data.beInviteUsers.size();
            // Example: with five invitees l is 3, so names 0 to 2 are joined as "A、B、C" and the
            // suffix is " 等进入群聊". With two invitees l is 2 and the suffix is " 进入群聊". An empty
            // list gives l 0, leaving only the inviter part and the suffix.
            for (int i = 0; i < l; i++) {
                if(data.beInviteUsers.get(i).userId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                    b.append("你");
                }else {
                    b.append(data.beInviteUsers.get(i).getNickName());
                    // The anonymous span below captures this effectively final copy, because the
                    // changing loop variable i cannot be captured.
                    int finalI = i;
                    // The span is set right after the append, so it covers the last
                    // nickname-length characters. For example, builder length 12 after appending a
                    // 3-character name gives the range 9 to 12.
                    b.setSpan(
                            new ClickableSpan() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.beInviteUsers.get(finalI).userId)));
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#4A51F0"));
                                    ds.setUnderlineText(false);
                                }
                            },
                            b.length()-data.beInviteUsers.get(i).getNickName().length(),
                            b.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A separator follows every listed name except the last one shown, so no "、" comes
                // right before the closing phrase.
                if(i != l-1){
                    b.append("、");
                }
            }
            // This tests the full list size, not l, so "等" appears only when some names were
            // actually left out.
            if(data.beInviteUsers.size() > 3){
                b.append(" 等进入群聊");
            }else{
                b.append(" 进入群聊");
            }
            // LinkMovementMethod routes touches on the TextView to the spans' onClick handlers;
            // without it the names would be colored but would not react.
            tipsTV.setMovementMethod(LinkMovementMethod.getInstance());
            tipsTV.setText(b);
        }
        // Taps hit an empty listener and long presses are consumed by returning true, so both end
        // at the tip and trigger nothing.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
