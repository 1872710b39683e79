/*
 * Turns custom IM messages whose JSON payload has businessID "personRedReceive" into claim-notice
 * chat items. createCommonInfoFromTimMessage parses the payload, compares the claimer and sender
 * ids with the current user id stored in MMKV under "user_id", and stores a matching sentence as
 * the summary. createCommonViewHolder and bindCommonViewHolder mirror the sent-packet controller,
 * but use an empty item layout and delegate drawing to PrivateRedPacketRecTIMUIController.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class PrivateRedPacketRecController implements TUIChatControllerListener {
    private static final String TAG = PrivateRedPacketRecController.class.getSimpleName();


    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElem = timMessage.getCustomElem();
        // Both a missing element and missing data bytes return null before any parsing is
        // attempted.
        if (customElem == null || customElem.getData() == null) {
            return null;
        }
        PrivateRedPacketRecMessage data = null;
        try {
            data = new Gson().fromJson(new String(customElem.getData()), PrivateRedPacketRecMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }
        // As with the sent packet, a payload without businessID keeps the model default
        // "personRedReceive" and is accepted.
        if (data != null && TextUtils.equals(data.getBusinessID(), "personRedReceive")) {
            HelloMessageInfo info = new HelloMessageInfo();
            info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
            Context context = TUIKit.getAppContext();
            if (context != null) {
                // The extra text is set only when the kit has an application context.
                info.setExtra(context.getString(R.string.custom_msg));

            }
            // Take the current user id as 5. Receiver 5 and sender 5 gives "you claimed your own
            // packet". Receiver 5, sender 7 named A gives "你领取了A发的红包". Sender 5, receiver named B
            // gives "B领取了你发的红包". Otherwise the text is "B领取了A发的红包". With no stored id the default
            // 0 is used, so payloads lacking ids match it.
            info.setContent(data.getReceiveUserId()==MMKV.defaultMMKV().decodeInt("user_id", 0) && data.getSendUserId()==MMKV.defaultMMKV().decodeInt("user_id", 0)?
                    "你领取了你自己发的红包" :(data.getReceiveUserId()==MMKV.defaultMMKV().decodeInt("user_id", 0)?"你领取了" +
                            data.getSendNickName()+"发的红包":(data.getSendUserId()==MMKV.defaultMMKV().decodeInt("user_id", 0)? data.getReceiveNickName() +"领取了你发的红包":
                            data.getReceiveNickName() +"领取了"+ data.getSendNickName()+"发的红包")));

            return info;
        }
        return null;

    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only the claim-notice type 100028 gets a holder here.
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null) {
                    return null;
                }

                // Unlike the sent-packet controller, no fixed bubble width is applied; the empty
                // item layout is used as inflated.
                HelloViewHolder holder = new HelloViewHolder(LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty,
                        parent, false));

                return holder;
        }
        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo baseMessage, int position) {
        // This returns true only for the matching holder and message types, so unmatched items
        // keep default binding.
        if (baseHolder instanceof ICustomMessageViewGroup && baseMessage instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseHolder;
            HelloMessageInfo messageInfo = (HelloMessageInfo) baseMessage;
            new CustomMessageDraw().onDraw(customMessageViewGroup, messageInfo, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    /**
     * The payload is re-parsed from the raw message because the UI controller needs the full
     * PrivateRedPacketRecMessage, not just the summary.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
            PrivateRedPacketRecMessage data = null;
            try {
                data = new Gson().fromJson(new String(elem.getData()), PrivateRedPacketRecMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
                return;
            }
            if (data.getBusinessID().equals("personRedReceive")) {
                // The click listener can only be read from a MessageBaseHolder, so other parents
                // are skipped.
                if (parent instanceof MessageBaseHolder) {
                    PrivateRedPacketRecTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // The summary built from the user id comparison is returned; other message types get
            // null.
            if (baseInfo instanceof HelloMessageInfo) {
                HelloMessageInfo info = (HelloMessageInfo) baseInfo;
                return info.getContent();
            }
            return null;
        }
    }

    // 红包领取提示消息的 MessageInfo
    static class HelloMessageInfo extends MessageInfo {

        /**
         * This id must differ from 100026 so that claim notices and sent packets are routed to
         * their own view holders.
         */
        public final static int MSG_TYPE_HELLO = 100028;

        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String s) {
            this.content = s;
        }
    }

    // 红包领取提示消息对应的 ViewHolder
    static class HelloViewHolder extends NoUserMessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, int position) {
            super.layoutViews(msg, position);
        }
    }
}
