/*
 * Handles IM custom messages whose JSON payload has businessID "InviteRequest", a group-invite
 * card. The path matches InviteOneSuccessController: a payload is parsed into a HelloMessageInfo
 * of type 100012, a holder is built with a fixed-width content frame, and binding reparses the
 * payload for InviteRequestTIMUIController. Here the summary is a fixed "邀请你加入群聊" rather than one
 * built from nicknames, and HelloConversationController returns that same fixed text.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class InviteRequestController implements TUIChatControllerListener {

    private static final String TAG = "InviteRequestController";

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            // Missing element or data means the message is not one of these invites.
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            InviteRequestMessage msgData = null;
            try {
                String jsonString = new String(customElem.getData());
                Gson gson = new Gson();
                msgData = gson.fromJson(jsonString, InviteRequestMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            // Case-sensitive exact match on "InviteRequest".
            if (msgData != null && TextUtils.equals(msgData.businessID, "InviteRequest")) {
                HelloMessageInfo messageInfo = new HelloMessageInfo();
                messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, message);

                Context context = TUIKit.getAppContext();
                if(context != null) {
                    messageInfo.setExtra(context.getString(R.string.custom_msg));
                }

                // Fixed text. The inviter and group names are shown only in the drawn card.
                messageInfo.setContent("邀请你加入群聊");

                return messageInfo;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only type 100012 gets a holder here. Other types return null.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null) {
                    return null;
                }
                View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(
                        R.layout.message_adapter_item_content, parent, false);
                // Fixes the content frame at 220dp, converted to pixels for the screen, with
                // wrapped height, so every invite card has the same width.
                FrameLayout msgContFrameLayout = contentView.findViewById(R.id.msg_content_fl);
                int dp_220 = ScreenUtil.Companion.dpToPx(parent.getContext(), 220);
                msgContFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(dp_220, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HelloViewHolder(contentView);
            default:
                return null;
        }
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo messageInfo, int position) {
        // Accepts any holder implementing ICustomMessageViewGroup, a looser test than
        // InviteOneSuccessController's HelloViewHolder check.
        if (baseHolder instanceof ICustomMessageViewGroup && messageInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup holder = (ICustomMessageViewGroup) baseHolder;
            MessageInfo msg = (MessageInfo) messageInfo;
            CustomMessageDraw helloCustomMessageDraw = new CustomMessageDraw();
            helloCustomMessageDraw.onDraw(holder, msg, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    static class HelloMessageInfo extends MessageInfo {
        /**
         * Must differ from InviteOneSuccessController's 100010 so each controller builds its own
         * holder.
         */
        public static final int MSG_TYPE_HELLO = 100012;

        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class HelloConversationController implements TUIConversationControllerListener {

        @Override
        public CharSequence getConversationDisplayString(IBaseInfo conversationInfo) {
            if(conversationInfo instanceof HelloMessageInfo){
                // Ignores the stored content and always returns this fixed string.
                return "邀请你加入群聊";
            }
            return null;
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener{
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg, int position) {
            // Non-custom messages are left undrawn.
            if (msg.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = msg.getTimMessage().getCustomElem();

            InviteRequestMessage data = null;
            try {
                String jsonString = new String(customElem.getData());
                Gson gson = new Gson();
                data = gson.fromJson(jsonString, InviteRequestMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            // A failed parse only logs, and the holder gets no content view.
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.businessID.equals("InviteRequest")) {
                // The handoff needs a MessageBaseHolder to pass its click listener along.
                if(parent instanceof  MessageBaseHolder){
                    InviteRequestTIMUIController.onDraw(parent, data, position,((MessageBaseHolder) parent).getOnItemClickListener(),msg);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    static class HelloViewHolder extends MessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

}
