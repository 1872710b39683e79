/*
 * Draws the join-group tip into a message row as a single sentence in which each nickname that is
 * not the current user is a tappable span. A tap posts a JumpToUserHomeEvent with that user's id
 * on the default EventBus. The current user appears as plain "你", and the sentence ends with a
 * fixed suffix. When data is null a fixed notice is shown instead.
 */
package com.pritelor.hexun.helper;

import android.graphics.Color;
import android.text.Spannable;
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

public class JoinGroupSuccessTIMUIController {

    private static final String TAG = JoinGroupSuccessTIMUIController.class.getSimpleName();

    /**
     * 将进群提示绘制到消息视图中，其他用户的昵称可点击跳转到其主页
     *
     * @param data     自定义消息对象
     */
    public static void onDraw(ICustomMessageViewGroup parent, JoinGroupSuccessMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener, MessageInfo info) {
        // Inflated without a parent; addMessageContentView attaches it next.
        View nofri = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_join_group_success, null, false);
        parent.addMessageContentView(nofri);
        TextView tv_tipone = nofri.findViewById(R.id.tv_tip);
        MyLog.print("InviteOneSuccessTIMUIController data:"+data);
        if (data == null) {
            tv_tipone.setText("不支持的自定义消息");
        } else {
            // Example: the stored user_id is 9, Ann has id 7 and Bob has id 5. The text becomes
            // "Ann 通过 Bob 分享的二维码进入群聊" with spans over Ann (0 to 3) and Bob (7 to 10).
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // When the joining user is the current user, plain "你" is appended with no span.
            if (data.beInviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                spannableStringBuilder.append("你 通过 ");
            }else{
                spannableStringBuilder.append(data.getBeInviteNickname() + " 通过 ");
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Converts the int id to a string for the event; the tip itself does not
                        // navigate.
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.beInviteUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the link text in a fixed color with no underline.
                        ds.setColor(Color.parseColor("#4A51F0"));//设定文本颜色
                        ds.setUnderlineText(false);//去除超链接的下划线
                    }

                };
                // The builder is empty before this branch's append, so 0 to the nickname length
                // covers exactly the name and not the " 通过 " after it. For "Ann" that is 0 to 3.
                spannableStringBuilder.setSpan(clickableSpan1, 0, data.getBeInviteNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The current-user check reads the same stored "user_id" with a fallback of 0.
            if (data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                spannableStringBuilder.append("你");
            }else{
                spannableStringBuilder.append(data.inviteNickname);
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.inviteUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));//设定文本颜色
                        ds.setUnderlineText(false);//去除超链接的下划线
                    }

                };

                // The span is measured back from the current end, so it covers only the nickname
                // just appended. For "Ann 通过 Bob" that is 10 - 3 = 7 to 10.
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the suffix appended next from extending it.
                spannableStringBuilder.setSpan(clickableSpan2, spannableStringBuilder.length() - data.inviteNickname.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.append(" 分享的二维码进入群聊");
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tv_tipone.setMovementMethod(LinkMovementMethod.getInstance());
            tv_tipone.setText(spannableStringBuilder);
        }

        // The no-op click handler and the long-click handler that returns true mark both events as
        // handled at the tip view.
        nofri.setClickable(true);
        nofri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nofri.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
