/*
 * Builds the visible body of a not-friend tip row and lets the user start a friend request from
 * it. The inflated view shows a fixed prompt followed by a highlighted action phrase. A tap opens
 * an EditNameDialog for the request, prefilled from the stored user name. Confirming posts a
 * SendAddFriMsg carrying the edited text on the default EventBus, so the actual sending happens in
 * whatever subscribes to that event. Long presses are consumed.
 */
package com.pritelor.hexun.helper;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.event.SendAddFriMsg;
import com.pritelor.hexun.ui.dialog.EditNameDialog;
import com.pritelor.hexun.utils.MyLog;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class NotFriTIMUIController {

    private static final String TAG = "NotFriTIMUIController";


    public static void onDraw(ICustomMessageViewGroup parent, NotFriMessage data, final int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo messageInfo) {
        // Inflated without a root; parent adds it to its content area on the next line.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tipone, null, false);
        parent.addMessageContentView(view);

        TextView tvTxtTwo = view.findViewById(R.id.tv_tipone);

        MyLog.print("NotFriTIMUIController data:" + data);
        // The CustomMessageDraw caller returns early on null data, so this fallback is not reached
        // from that path; the payload's own fields are not used for the text.
        if (data == null) {
            tvTxtTwo.setText("不支持的自定义消息");
        } else {
            // The prompt is 30 characters and the action phrase 4, so txt.length() is 34 and the
            // span below colours indices 30 to 33.
            String txt = "对方开启了好友请求，请先发送验证请求，对方通过验证后即可聊天" + "发送验证";
            SpannableString styledText = new SpannableString("对方开启了好友请求，请先发送验证请求，对方通过验证后即可聊天" + "发送验证");
            // 前 30 个字是提示语，其后的“发送验证”高亮显示
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#3F71E7")), 30, txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTxtTwo.setText(styledText);
        }
        view.setClickable(true);
        // The whole tip view, not just the highlighted phrase, opens the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity hosts the popup; the prefilled text is 我是 followed by the
                // user_name stored in the default MMKV, or just 我是 when none is stored.
                new XPopup.Builder(AppManager.AppManager.currentActivity())
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new EditNameDialog(AppManager.AppManager.currentActivity(),
                                "发送好友请求"
                                , ""
                                , "我是" + MMKV.defaultMMKV().decodeString("user_name", "")
                                , "", "取消", "发送", 1, 40, false,
                                true,
                                new EditNameDialog.EditCallBack() {
                                    @Override
                                    public void sure(String text) {
                                        // Only posts the confirmed text as an event; no message is
                                        // sent from this class.
                                        SendAddFriMsg sendAddFriMsg = new SendAddFriMsg();
                                        sendAddFriMsg.setContent(text);
                                        EventBus.getDefault().post(sendAddFriMsg);
                                    }

                                    // Cancel takes no action here.
                                    @Override
                                    public void cancel() {

                                    }
                                })).show();
            }
        });
        // 消费长按事件，不弹出消息菜单
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }
}
