/*
 * Renders the tip shown in a chat when a group owner changes, for a custom message already parsed
 * into a TransferMasterMessage. The single static onDraw inflates a tip layout into the message
 * holder and then picks the text. It shows a fallback line when data is null, a first-person line
 * when the new owner's id equals the user_id stored in the default MMKV instance, and otherwise
 * the new owner's quoted name made clickable. Tapping the name posts a JumpToUserHomeEvent on the
 * default EventBus carrying the id as a string. The tip view's own click and long-press listeners
 * do nothing beyond handling the gesture.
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

public class TransferMasterTIMUIController {

    private static final String TAG = TransferMasterTIMUIController.class.getSimpleName();

    /**
     * 绘制自定义视图
     * @param parent 父容器
     * @param data 业务数据
     * @param position
     * @param onItemLongClickListener
     * @param info
     */
    public static void onDraw(ICustomMessageViewGroup parent, final TransferMasterMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo info) {

        // Inflated with a null root and attachToRoot false, so nothing is attached here;
        // addMessageContentView on the next line puts the view into the holder.
        View transferMaster = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_transfer_master,null,false);
        parent.addMessageContentView(transferMaster);


        TextView tipone = transferMaster.findViewById(R.id.tv_tipone);


        MyLog.print("NotFriTIMUIController data:"+data);
        if (data == null) {
            tipone.setText("不支持的自定义消息");
        } else {

            // The stored user_id defaults to 0 when it is absent, so a user with no stored id only
            // matches a new owner id of 0.
            if(data.getNewMasterId()==MMKV.defaultMMKV().decodeInt("user_id", 0)){
                tipone.setText("你已成为新群主");
            } else {

                // 新群主名称可点击，跳转到其个人主页
                String tipsText = "\"" + data.getNewMasterName() + "\"" + " 已成为新群主";


                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsText);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new JumpToUserHomeEvent(String.valueOf(data.getNewMasterId())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A51F0"));//建议自己将颜色提取到资源列表
                        ds.setUnderlineText(false);
                    }
                };

                // The span skips the leading quote. For the name "Ann" the text is "\"Ann\"
                // 已成为新群主", and the span from 1 to 4 covers exactly "Ann", leaving the quotes and
                // the suffix unclickable.
                spannableStringBuilder.setSpan(clickableSpan, 1, data.getNewMasterName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod routes touches on the text to the ClickableSpan; without it
                // the name would be coloured but would not respond to taps.
                tipone.setMovementMethod(LinkMovementMethod.getInstance());
                tipone.setText(spannableStringBuilder);

            }
        }
        transferMaster.setClickable(true);
        transferMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Returning true marks the long press as handled, so no further long-click processing runs
        // for this view.
        transferMaster.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
