/*
 * Draws a single tea transfer bubble into a chat message holder and wires up its clicks. onDraw
 * inflates the bubble and adds it to the holder. It fills the title and subtitle from
 * TransTeaMessage according to whether the chat is a group and whether the viewer's stored
 * "user_id" matches the sender or the receiver, then sets the tag line. It attaches click and
 * long-click listeners, rewrites the info's extra text for revoked messages, and finally shows
 * either the bubble or a tip line. Each call inflates a new view and attaches new listeners.
 */
package com.pritelor.hexun.helper;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.activity.wallet.ChargeDetailActivity;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 发茶消息的 UI 展示和点击事件处理
 */
public class TransTeaTIMUIController {
    private static final String TAG = TransTeaTIMUIController.class.getSimpleName();

    public static void onDraw(final ICustomMessageViewGroup parent, final TransTeaMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        // Inflated without a parent; addMessageContentView then places it inside the holder.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_msg_sendtea, null, false);
        parent.addMessageContentView(view);

        final LinearLayout frameLayout = view.findViewById(R.id.content_frame);
        TextView chatTipsTv = view.findViewById(R.id.chat_tips_tv);
        TextView tv_moneytitle = view.findViewById(R.id.money_title);
        TextView tv_moneysubtitle = view.findViewById(R.id.money_subtitle);
        TextView tv_transmsg = view.findViewById(R.id.transmsg_tag);

        if (data != null) {
            // In a group, the receiver sees the sender's name, while the sender and uninvolved
            // members see the receiver's name. The subtitle is washing when non-empty, otherwise
            // one of two default status texts chosen by the viewer's role.
            if (info.isGroup()) {
                // decodeInt returns 0 when "user_id" is not stored, so a payload whose sendUserId
                // is also 0 takes this sender branch.
                if (data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                    tv_moneytitle.setText("向群主" + data.receiveNickName + "发茶"+data.amount);
                    if (!TextUtils.isEmpty(data.washing)) {
                        tv_moneysubtitle.setText(data.washing);
                    }  else {
                        tv_moneysubtitle.setText("已被收取");
                    }
                }else if(data.receiveUserId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                    tv_moneytitle.setText("来自"+data.sendNickName+"的"+ data.amount);
                    if(!TextUtils.isEmpty(data.washing)){
                        tv_moneysubtitle.setText(data.washing);
                    }else{
                        tv_moneysubtitle.setText("已收取");
                    }
                }else{
                    tv_moneytitle.setText("向群主" + data.receiveNickName + "发茶"+data.amount);
                    if (!TextUtils.isEmpty(data.washing)) {
                        tv_moneysubtitle.setText(data.washing);
                    }  else {
                        tv_moneysubtitle.setText("已被收取");
                    }
                }
            } else {
                // In a one-to-one chat the title is only the amount; an amount of 8.5 shows "8.5".
                tv_moneytitle.setText("" + data.amount);
                if(data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                    if(!TextUtils.isEmpty(data.washing)){
                        tv_moneysubtitle.setText(data.washing);
                    }else{
                        tv_moneysubtitle.setText("已被收取");
                    }
                }else{
                    if(!TextUtils.isEmpty(data.washing)){
                        tv_moneysubtitle.setText(data.washing);
                    }else{
                        tv_moneysubtitle.setText("已收取");
                    }
                }
            }

            // With a group number the tag line shows it in parentheses after the label; otherwise
            // only the label is shown.
            if (StringUtils.isNotEmpty(data.getGroupNumber())){
                tv_transmsg.setText("何讯发茶："+"("+data.getGroupNumber()+")");
            }else{
                tv_transmsg.setText("何讯发茶");
            }
        }


        // A click opens ChargeDetailActivity with "orderNo" and "receiverId" extras. When data is
        // null it shows a toast instead.
        frameLayout.setClickable(true);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }

                // AppManager's current activity serves as both the Intent context and the activity
                // that starts the screen.
                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), ChargeDetailActivity.class).putExtra("orderNo", data.orderNo).putExtra("receiverId",data.receiveUserId));
            }
        });

        // A long press is forwarded to the bubble's parent so that the holder's own long-click
        // handling runs; returning true consumes the event here.
        frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ViewGroup) view.getParent()).performLongClick();
                return true;
            }
        });

        // For revoked messages the extra becomes the tip text. Your own message or a group message
        // whose sender matches you gets the "you" tip. Another group member is named by group
        // card, else nickname, else sender ID. A one-to-one peer gets the generic tip.
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // 消息被撤回
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else if (info.isGroup()) {
                // Sender IDs take the form "hx_" followed by the numeric user id, so a stored
                // user_id of 42 matches "hx_42".
                if (info.getFromUser().equals("hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0))) {
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                } else {
                    if (info.getTimMessage()!=null && !TextUtils.isEmpty(info.getTimMessage().getNickName())){
                        // A non-empty group name card wins over the nickname; the name is
                        // converted to HTML because the tip is later rendered with Html.fromHtml.
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard())
                                + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }else{
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard())
                                + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }

                }
            } else {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
            }
        }

        // 撤回消息和群提示类消息 (257~263) 显示为提示文字
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE
                || (info.getMsgType() >= 257 && info.getMsgType() <= 263)) {
            // A tip is shown only when extra exists, and the bubble is hidden in that case.
            if (info.getExtra() != null) {
                if (chatTipsTv != null) {
                    frameLayout.setVisibility(View.GONE);
                    chatTipsTv.setText(Html.fromHtml(info.getExtra().toString()));
                    chatTipsTv.setVisibility(View.VISIBLE);
                }
            } else {
                chatTipsTv.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // For all other messages the bubble is shown and the tip line is hidden.
            chatTipsTv.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }


}
