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
 * Fills a chat item with the group-creation notice. Each named user other than the current one is
 * made tappable.
 */
public class CreateGroupSuccessTIMUIController {

    private static final String TAG = CreateGroupSuccessTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, final CreateGroupSuccessMessage data,
                              final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo msgInfo) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
        // The view is inflated without a parent and then attached through addMessageContentView.
        View view = inflater.inflate(R.layout.item_messge_tip_create_group_success, null, false);
        // 加入到指定的消息 Item 结构中。
        parent.addMessageContentView(view);
        TextView tipsTv = (TextView) view.findViewById(R.id.tv_tip);

        MyLog.print("InviteOneSuccessTIMUIController data:"+data);

        // The caller in CreateGroupSuccessController passes only non-null data, but a null still
        // gets a fallback text.
        if (data == null) {
            tipsTv.setText("不支持的自定义消息");
        } else {
            SpannableStringBuilder content = new SpannableStringBuilder();

            if(data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                content.append("你 邀请 ");
            }else{
                content.append(data.getInviteNickname()+" 邀请 ");

                // 点击邀请人昵称跳转到其主页
                content.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opening the profile is left to whoever subscribes to
                        // JumpToUserHomeEvent.
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.inviteUserId)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));
                        ds.setUnderlineText(false);
                    }
                }, 0, data.getInviteNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            int maxUserCount = (data.beInviteUsers.size()>3)?3:data.beInviteUsers.size();
            for(int i =0;i<maxUserCount;i++){
                if(data.beInviteUsers.get(i).userId ==  MMKV.defaultMMKV().decodeInt("user_id",0)){
                    content.append("你");
                }else {
                    content.append(data.beInviteUsers.get(i).getNickName());

                    // The anonymous class needs a final copy of i to capture.
                    int finalI = i;
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.beInviteUsers.get(finalI).userId)));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#4A51F0"));
                            ds.setUnderlineText(false);
                        }
                    }, content.length()-data.beInviteUsers.get(i).getNickName().length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(i != maxUserCount-1){
                    content.append("、");
                }
            }

            if(data.beInviteUsers.size()>3){
                content.append(" 等进入群聊");
            }else {
                content.append(" 进入群聊");
            }


            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            tipsTv.setMovementMethod(LinkMovementMethod.getInstance());
            tipsTv.setText(content);
        }

        // The empty listener makes the item consume taps.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 消费长按事件
                return true;
            }
        });
    }
}
