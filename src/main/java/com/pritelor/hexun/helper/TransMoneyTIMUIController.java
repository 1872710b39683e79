/*
 * Builds the transfer bubble for one message. It inflates item_msg_transmoney into the holder and
 * fills title, subtitle and tag from the payload, with wording that depends on whether the current
 * user, read from the default MMKV store under "user_id", is sender or receiver. Tapping opens
 * ChargeDetailActivity with the order number and receiver id, and a long press is passed up to the
 * view's parent. Revoked messages, and message types 257 to 263, replace the bubble with tip text
 * from the info's extra, which is rewritten for revoked messages before that choice is made.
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
 * 转分的自定义消息
 *
 */
public class TransMoneyTIMUIController {
    private static final String TAG = TransMoneyTIMUIController.class.getSimpleName();

    /**
     * Expects a non-null info; data may be null, in which case the texts keep their layout
     * defaults and a tap shows a toast.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final TransMoneyMessage data, final int position, final MessageLayout.OnItemLongClickListener  onItemLongClickListener, final MessageInfo info) {
        // 消息界面渲染
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_msg_transmoney, null, false);
        // Inflated with no root and attached through the holder's content hook before its child
        // views are looked up.
        parent.addMessageContentView(view);
        LinearLayout moneyContainer = view.findViewById(R.id.content_frame);
        TextView chatTipsTextView = view.findViewById(R.id.chat_tips_tv);
        TextView money_tits = view.findViewById(R.id.money_title);
        TextView money_subheng = view.findViewById(R.id.money_subtitle);
        TextView tv_transmsg_tag = view.findViewById(R.id.transmsg_tag);

        if (data != null) {
            //是群消息
            boolean hasroup = info.isGroup();
            // Group messages name the other party in the title; one-to-one messages show only the
            // amount.
            if (hasroup) {
                //自己是转账人
                if (data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                    money_tits.setText("向"+data.receiveNickName+"转分"+data.amount);
                    if (!TextUtils.isEmpty(data.washing)) {
                        money_subheng.setText(data.washing);
                    } else {
                        money_subheng.setText("已被收取");
                    }
                } else if(data.receiveUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                    //自己是收款人
                    money_tits.setText("来自" + data.sendNickName + "的" + data.amount);
                    if (!TextUtils.isEmpty(data.washing)) {
                        money_subheng.setText(data.washing);
                    } else {
                        money_subheng.setText("已收取");
                    }
                }else{
                    money_tits.setText("向"+data.receiveNickName+"转分"+data.amount);
                    if (!TextUtils.isEmpty(data.washing)) {
                        money_subheng.setText(data.washing);
                    } else {
                        money_subheng.setText("已被收取");
                    }
                }
            } else {
                // The one-to-one title is just the float amount, so 12.5 becomes "12.5".
                money_tits.setText("" + data.amount);
                //自己是发送人
                if (data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                    if (!TextUtils.isEmpty(data.washing)) {
                        money_subheng.setText(data.washing);
                    } else {
                        money_subheng.setText("已被收取");
                    }
                }
                //自己是接受者
                else {
                    // Any viewer who is not the sender is treated as the receiver here.
                    if (!TextUtils.isEmpty(data.washing)) {
                        money_subheng.setText(data.washing);
                    } else {
                        money_subheng.setText("已收取");
                    }
                }
            }
            // Example: groupNumber "100" gives "何讯转分：(100)"; an empty group number falls back to
            // the bare label.
            if (StringUtils.isNotEmpty(data.getGroupNumber())) {
                tv_transmsg_tag.setText("何讯转分：(" + data.getGroupNumber() + ")");
            } else {
                tv_transmsg_tag.setText("何讯转分");
            }
        }

        // The click listener is attached even when data is null, and the tap handler deals with
        // that case itself.
        moneyContainer.setClickable(true);
        // The detail screen is launched from whatever activity AppManager reports as current, with
        // "orderNo" as a String extra and "receiverId" as an int extra.
        moneyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                } else {
                    //跳转到何讯转分详情
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), ChargeDetailActivity.class).putExtra("orderNo", data.orderNo).putExtra("receiverId", data.receiveUserId));
                }
            }
        });
        // Consumes the long press and re-issues it as performLongClick on the inflated view's
        // parent.
        moneyContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ViewGroup) view.getParent()).performLongClick();
                return true;
            }
        });
        // 替换自定义控件内容，重用 getExtra
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // Revoke tip choice: an own message uses revoke_tips_you; in a group, a sender id
            // equal to "hx_" plus the stored user_id (12 gives "hx_12") also counts as own; other
            // group senders are named; one-to-one others get revoke_tips_other.
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else {
                if (info.isGroup()){
                    if (info.getFromUser().equals("hx_"+MMKV.defaultMMKV().decodeInt("user_id", 0))){//如果撤回消息为自己则視為true
                        info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                    }
                    else {
                        // Name preference is group name card, then the message nickname, then the
                        // sender id, passed through the kit's covert2HTMLString before the revoke
                        // suffix is appended.
                        if (info.getTimMessage() != null && !TextUtils.isEmpty(info.getTimMessage().getNickName())) {
                            info.setExtra(TUIKitConstants.covert2HTMLString((TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard())) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                        } else {
                            info.setExtra(TUIKitConstants.covert2HTMLString((TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard())) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                        }
                    }
                }else {
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        }
        // Tip mode applies to revoked messages and to message types 257 to 263; the transfer type
        // 100023 set by TransMoneyController lies outside that range.
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE || (257 <= info.getMsgType()
                && 263 >= info.getMsgType())) {
            if (info.getExtra() != null) {
                // The extra is rendered as HTML; the bubble is hidden only when the tip view
                // exists.
                if (chatTipsTextView != null) {
                    moneyContainer.setVisibility(View.GONE);
                    chatTipsTextView.setText(Html.fromHtml(info.getExtra().toString()));
                    chatTipsTextView.setVisibility(View.VISIBLE);
                }
            }else {
                // In tip mode with no extra, the bubble is shown instead.
                chatTipsTextView.setVisibility(View.GONE);
                moneyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Ordinary messages show the bubble and hide the tip view.
            chatTipsTextView.setVisibility(View.GONE);
            moneyContainer.setVisibility(View.VISIBLE);
        }
    }
}
