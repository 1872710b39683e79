/*
 * Draws the rename tip inside a chat item: inflates a tip layout, appends it to the container and
 * writes one line of text. If the stored user id equals memberId, the text is a plain first-person
 * sentence. Otherwise the quoted nickname of the person who renamed the group becomes a coloured
 * clickable span. Tapping it posts a JumpToUserHomeEvent carrying memberId on the default
 * EventBus. The item view itself takes taps and consumes long presses.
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

/**
 * 绘制"修改群名"提示消息。
 * 该类依赖ChangeGroupNameMessage和ChangeGroupNameController。
 */
public class ChangeGroupNameTIMUIController {
    private static final String TAG = ChangeGroupNameTIMUIController.class.getSimpleName();

    /**
     * Same rule as ChangeGroupNameController.isCurrentUser: "user_id" from MMKV defaults to 0, and
     * any unparsable memberId, null included, gives false.
     */
    private static boolean isCurrentUser(String memberId) {
        try {
            return Integer.parseInt(memberId) == MMKV.defaultMMKV().decodeInt("user_id", 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @param parent 消息内容所在的容器
     * @param position 消息位置，可以不使用
     */
    public static void onDraw(ICustomMessageViewGroup parent, final ChangeGroupNameMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo msg) {
        // 将提示布局加入到消息区域中
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_change_group_name, null, false);
        parent.addMessageContentView(view);
        TextView tvTipOne = view.findViewById(R.id.tv_tipone);
        MyLog.print("NotFriTIMUIController data:" + data);
        // A null payload shows a fixed fallback string instead of the rename text.
        if(data == null ){
            tvTipOne.setText("\u4e0d\u652f\u6301\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
        }else {
            if(isCurrentUser(data.getMemberId())){
                tvTipOne.setText("\u4f60\u4fee\u6539\u4e86\u7fa4\u540d\u4e3a\"" + data.getNewGroupName() + "\"");
            }else {
                // String.valueOf turns a null nickname into the text "null", so the span length
                // below is always defined.
                String nickName = String.valueOf(data.getGroupUserNickName());
                String value = "\"" + nickName+"\""+ "\u4fee\u6539\u4e86\u7fa4\u540d\u4e3a" + "\"" + data.getNewGroupName() + "\"";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(value);
                // 点击修改者昵称跳转到其主页
                ClickableSpan clickConcel = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Gives the span its fixed link colour in place of the theme's link
                        // colour.
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        // Reads memberId from the captured final data when tapped, not when drawn.
                        EventBus.getDefault().post(new JumpToUserHomeEvent(data.memberId));
                    }
                };
                // The span starts at 1 to skip the opening quote and ends just before the closing
                // one. For nickname Ann, the value starts with Ann in quotes, and offsets 1 to 4
                // cover exactly Ann. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // unstyled.
                spannableString.setSpan(clickConcel, 1, 1 + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView would not deliver taps to the
                // ClickableSpan.
                tvTipOne.setMovementMethod(LinkMovementMethod.getInstance());
                tvTipOne.setText(spannableString);
            }

        }


        // Clickable with an empty listener, so taps on the tip outside the span do nothing.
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
