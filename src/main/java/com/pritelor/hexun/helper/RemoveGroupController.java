/*
 * Turns IM custom messages whose JSON has businessID "removeGroup" into a group-dissolved notice
 * for the chat view and the conversation list. createCommonInfoFromTimMessage parses the custom
 * element with Gson. On a match it returns a HelloMessageInfo of type 100020 that holds fixed
 * text. createCommonViewHolder builds a HelloViewHolder only for that type, and
 * bindCommonViewHolder passes holder and info to CustomMessageDraw, which parses the JSON again
 * and lets RemoveGroupTIMUIController draw the tip. HelloConversationController returns the stored
 * text as the conversation summary, so every step depends on the same nested HelloMessageInfo
 * class and its type value.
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
 * 群解散的自定义消息
 */
public class RemoveGroupController implements TUIChatControllerListener {
    private static final String TAG = "RemoveGroupController";

    /**
     * Returns null when the message is not a custom element, has no payload, fails to parse or
     * carries another businessID, so only "removeGroup" payloads become a HelloMessageInfo.
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = timMessage.getCustomElem();
            if (customElem != null && customElem.getData() != null) {
                RemoveGroupMessage data = null;
                try {
                    // The payload bytes are decoded with the platform default charset before Gson
                    // reads them; malformed JSON throws, is caught below and leaves data null.
                    data = new Gson().fromJson(new String(customElem.getData()), RemoveGroupMessage.class);
                } catch (Exception e) {
                    DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
                }
                // TextUtils.equals treats a null businessID as no match instead of throwing.
                if (data != null && TextUtils.equals(data.businessID, "removeGroup")) {
                    HelloMessageInfo info = new HelloMessageInfo();
                    // The type set here is what createCommonViewHolder later receives as viewType,
                    // so both must use MSG_TYPE_HELLO.
                    info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
                    Context context = TUIKit.getAppContext();
                    // If no app context is available, the extra text is left unset and the message
                    // is still built.
                    if (context != null) {
                        info.setExtra(context.getString(R.string.custom_msg));
                    }
                    // Fixed text meaning "this group chat has been dissolved";
                    // HelloConversationController shows it as the conversation summary.
                    info.setContent("该群聊已解散");
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Returns null for every view type other than the one set in
        // createCommonInfoFromTimMessage, and also for a missing parent.
        if (viewType != HelloMessageInfo.MSG_TYPE_HELLO) {
            return null;
        }
        if (parent == null) {
            return null;
        }
        // Inflated with attachToRoot false, so the row uses the parent's layout params but is not
        // added to it; the tip itself is added later by RemoveGroupTIMUIController.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
        MyLog.print("createCommonViewHolder contentView:" + view);
        return new HelloViewHolder(view);
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Only pairs created by this controller are drawn; anything else gets false and is not
        // claimed here.
        if (!(baseViewHolder instanceof HelloViewHolder) || !(baseInfo instanceof HelloMessageInfo)) {
            return false;
        }
        // The holder is used through ICustomMessageViewGroup so the drawer can add its content
        // view into it.
        ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo messageInfo = (MessageInfo) baseInfo;
        // CustomMessageDraw has no fields, so a fresh instance per bind carries no state between
        // rows.
        CustomMessageDraw testMessageDraw = new CustomMessageDraw();
        testMessageDraw.onDraw(customMessageViewGroup, messageInfo, position);
        return true;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    /**
     * Marks a parsed removeGroup message by its type and keeps the summary text for the
     * conversation list.
     */
    static class HelloMessageInfo extends MessageInfo {

        /**
         * Differs from the 100021 used in RemoveMemberController, so the two controllers'
         * view-type checks never accept each other's messages.
         */
        public static final int MSG_TYPE_HELLO = 100020;

        /**
         * Starts empty rather than null, so getContent returns "" until setContent runs.
         */
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Row holder for type 100020 messages; layoutViews only delegates to
     * NoUserMessageCustomHolder.
     */
    static class HelloViewHolder extends NoUserMessageCustomHolder {

        /**
         * 通过 {@link RemoveGroupController#createCommonViewHolder} 创建当前ViewHolder,
         * 结合 {@link RemoveGroupController#bindCommonViewHolder} 绑定ViewHolder的数据
         *
         * @param itemView 需要适配的item
         */
        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, final int position) {
            super.layoutViews(msg, position);
        }
    }

    /**
     * Draws one bound message: it re-reads the custom payload from the SDK message and, for
     * businessID "removeGroup", hands the drawing to RemoveGroupTIMUIController.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            V2TIMMessage v2TIMMessage = messageInfo.getTimMessage();
            // Messages that are not custom elements are left undrawn.
            if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            // Parsed again because only the MessageInfo reaches this method, not the
            // RemoveGroupMessage parsed earlier.
            RemoveGroupMessage data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getData()), RemoveGroupMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            // Covers malformed JSON caught above and a payload Gson reads as null; the error is
            // logged and nothing is drawn.
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            if (data.businessID.equals("removeGroup")) {
                // getOnItemClickListener exists only on MessageBaseHolder, so other view groups
                // get nothing drawn.
                if (parent instanceof MessageBaseHolder) {
                    RemoveGroupTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                }
            } else {
                // Any other businessID is logged as unsupported and left undrawn.
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    /**
     * Supplies the conversation-list summary, which is the stored text for this controller's
     * HelloMessageInfo and null for any other info.
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }

}
