/*
 * Turns IM custom messages whose JSON payload has businessID "inviteOneSuccess" into a chat item
 * of their own and draws it. The path runs: createCommonInfoFromTimMessage parses the payload into
 * a HelloMessageInfo of type 100010 with a one-line summary, createCommonViewHolder builds a
 * holder for that type, and bindCommonViewHolder hands off to CustomMessageDraw. CustomMessageDraw
 * parses the payload again and passes it to InviteOneSuccessTIMUIController to render.
 * HelloConversationController shows the stored summary in the conversation list. Both the summary
 * and the rendered tip compare payload ids against the current user id stored in MMKV under
 * "user_id", which defaults to 0.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.MyLog;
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

public class InviteOneSuccessController implements TUIChatControllerListener {

    private static final String TAG = "InviteOneSuccessController";

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message) {
        // Non-custom messages are never claimed here and fall through to the null at the end.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            InviteOneSuccessMessage msgData = null;
            try {
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String jsonString = new String(customElem.getData());
                Gson gson = new Gson();
                msgData = gson.fromJson(jsonString, InviteOneSuccessMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            // Exact, null-tolerant match, so payloads from other custom message kinds are ignored
            // even when they parse.
            if (msgData != null && TextUtils.equals(msgData.businessID, "inviteOneSuccess")) {
                HelloMessageInfo messageInfo = new HelloMessageInfo();
                // This type is the key that createCommonViewHolder switches on to pick this
                // controller's holder.
                messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, message);

                // The extra text comes from a string resource and is skipped while no app context
                // is available.
                Context context = TUIKit.getAppContext();
                if(context != null) {
                    messageInfo.setExtra(context.getString(R.string.custom_msg));
                }

                // Builds "<inviter> 邀请 <invitee> 进入群聊", and uses "你" for whichever side is the
                // current user. For example, if inviteUserId equals the stored user_id and the
                // invitee nickname is "X", the text is "你 邀请 X 进入群聊". If no user_id is stored and
                // a payload id is 0, they match and that side also reads "你".
                String beInviteNickname = "";
                if(msgData.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                    beInviteNickname += "你";
                }else{
                    beInviteNickname = msgData.getInviteNickname();
                }
                beInviteNickname += " 邀请 ";
                if(msgData.beInviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                    beInviteNickname += "你";
                }else{
                    beInviteNickname += msgData.getBeInviteNickname();
                }
                beInviteNickname += " 进入群聊";
                messageInfo.setContent(beInviteNickname);

                return messageInfo;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only type 100010 gets a holder. Every other view type yields null.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null) {
                    return null;
                }
                // Inflated with attachToRoot false, so the holder owns the view and the list
                // attaches it later.
                View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(
                        R.layout.message_adapter_item_empty, parent, false);
                MyLog.print("createCommonViewHolder contentView:"+contentView);
                return new HelloViewHolder(contentView);
            default:
                return null;
        }
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo messageInfo, int position) {
        // Both instanceof checks guard the casts below. Any other holder or info pair returns
        // false without drawing.
        if (baseHolder instanceof HelloViewHolder && messageInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup holder = (ICustomMessageViewGroup) baseHolder;
            MessageInfo msg = (MessageInfo) messageInfo;
            // The drawer keeps no state, so creating a new one on each bind is harmless.
            CustomMessageDraw helloCustomMessageDraw = new CustomMessageDraw();
            helloCustomMessageDraw.onDraw(holder, msg, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Contributes no extra actions.
        return null;
    }

    /**
     * Scoped to this controller and distinct from InviteRequestController's class of the same
     * name. The differing type constants (100010 vs 100012) keep the two holder factories apart.
     */
    static class HelloMessageInfo extends MessageInfo {
        public static final int MSG_TYPE_HELLO = 100010;

        /**
         * Filled once when the info is created and read back by HelloConversationController. It
         * stays empty if setContent is never called.
         */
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
            // Returns the prebuilt summary for this controller's messages and null for anything
            // else.
            if(conversationInfo instanceof HelloMessageInfo){
                return ((HelloMessageInfo) conversationInfo).getContent();
            }
            return null;
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener{
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // Parses the raw payload instead of reusing the summary text, because the tip needs
            // the separate ids and nicknames to build its clickable names.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            InviteOneSuccessMessage data = null;
            try {
                String jsonString = new String(customElem.getData());
                Gson gson = new Gson();
                data = gson.fromJson(jsonString, InviteOneSuccessMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            MyLog.print("NotFriController onDraw data:"+data);
            // If parsing failed, only a log line is written and no content view is added to the
            // holder.
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.businessID.equals("inviteOneSuccess")) {
                // Drawing needs a MessageBaseHolder for its click listener. Any other parent is
                // left empty.
                if(parent instanceof  MessageBaseHolder){
                    MyLog.print("NotFriController onDraw parent:"+parent);
                    InviteOneSuccessTIMUIController.onDraw(parent, data, position,((MessageBaseHolder) parent).getOnItemClickListener(),messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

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
