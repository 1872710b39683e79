/*
 * Turns custom IM messages whose JSON payload has businessID "member_invite_tip" into chat list
 * items and draws them. createCommonInfoFromTimMessage parses the payload into a
 * MemberInviteTipMessage and keeps its content in a HelloMessageInfo of type 100019.
 * createCommonViewHolder builds a HelloViewHolder only for that type, and bindCommonViewHolder
 * accepts only that holder and info before handing them to CustomMessageDraw. CustomMessageDraw
 * parses the raw payload again and delegates the view to MemberInviteTipTIMUIController.
 * HelloConversationController shows the stored content as the preview.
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

/**
 * 成员邀请提示类自定义消息的解析与展示
 */
public class MemberInviteTipController implements TUIChatControllerListener {
    private static final String TAG = "MemberInviteTipController";

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        // Non-custom elements fall through to the null at the end.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            // Checked before decoding because the catch block below also builds a String from the
            // payload, which would throw on null.
            if (customElem == null || customElem.getData() == null) {
                return null;
            }
            MemberInviteTipMessage data = null;
            // Parse failures are logged and leave data null, so the message is not claimed.
            try {
                Gson gson = new Gson();
                data = gson.fromJson(new String(customElem.getData()), MemberInviteTipMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            if (data != null) {
                // TextUtils.equals returns false for a missing businessID; payloads for other
                // business IDs also yield null.
                if (TextUtils.equals(data.businessID, "member_invite_tip")) {
                    HelloMessageInfo message = new HelloMessageInfo();
                    // 100019 is the only viewType accepted by createCommonViewHolder below.
                    message.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(message, v2TIMMessage);
                    Context context = TUIKit.getAppContext();
                    // Without an app context the extra text stays unset, but the message is still
                    // returned.
                    if (context != null) {
                        message.setExtra(context.getString(R.string.custom_msg));
                    }
                    // Taken from the payload's content; HelloConversationController returns it as
                    // the preview.
                    message.setContent(data.getContent());
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Null declines view types that belong to other controllers.
        if (viewType != HelloMessageInfo.MSG_TYPE_HELLO) {
            return null;
        }
        if (parent == null) {
            return null;
        }
        // attachToRoot false gives the view the parent's layout params without adding it to
        // parent.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
        MyLog.print("createCommonViewHolder contentView:" + view);

        HelloViewHolder holder = new HelloViewHolder(view);
        return holder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo baseMessageInfo, int position) {
        // Only pairs built by this controller are bound; any other holder or info returns false,
        // and the casts below rely on this check.
        if (!(baseHolder instanceof HelloViewHolder) || (!(baseMessageInfo instanceof HelloMessageInfo))) {
            return false;
        }

        ICustomMessageViewGroup viewGroup = (ICustomMessageViewGroup) baseHolder;
        MessageInfo messageInfo = (MessageInfo) baseMessageInfo;
        // A new CustomMessageDraw per bind is enough, since it keeps no state.
        new CustomMessageDraw().onDraw(viewGroup, messageInfo, position);
        return true;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Null registers no extra actions.
        return null;
    }


    /**
     * Draws a member-invite tip from the raw message, decoding the custom payload again instead of
     * using HelloMessageInfo's stored content.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // Non-custom messages are ignored and nothing is drawn.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            MemberInviteTipMessage data = null;
            try {
                Gson gson = new Gson();
                data = gson.fromJson(new String(customElem.getData()), MemberInviteTipMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            MyLog.print("NotFriController onDraw data:" + data);
            // If parsing produced nothing, the payload is logged and no view is added.
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            // Only member_invite_tip payloads are drawn; other business IDs are only logged.
            if (data.businessID.equals("member_invite_tip")) {
                // The item click listener is read from MessageBaseHolder, so a group of another
                // type gets no content view.
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:" + parent);

                    MemberInviteTipTIMUIController.onDraw(parent, data, position,
                            ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    /**
     * Supplies the conversation-list text for member-invite tips.
     */
    public static class HelloConversationController implements TUIConversationControllerListener {

        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Returns the stored content for this class's HelloMessageInfo and null for anything
            // else.
            if (baseInfo instanceof HelloMessageInfo) {
                HelloMessageInfo info = (HelloMessageInfo) baseInfo;
                if (info != null) {
                    return info.getContent();
                }
            }
            return null;
        }

    }

    /**
     * Holder for rows of type 100019.
     */
    static class HelloViewHolder extends NoUserMessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only defers to NoUserMessageCustomHolder's layout.
         */
        @Override
        public void layoutViews(MessageInfo msg, final int position) {
            super.layoutViews(msg, position);
        }
    }

    static class HelloMessageInfo extends MessageInfo {
        /**
         * Distinct from 100004 and 100005, used by the sibling controllers, so their view types
         * stay apart.
         */
        public static final int MSG_TYPE_HELLO = 100019;

        /**
         * Starts empty, so the preview is an empty string before setContent runs.
         */
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
