/*
 * Recognizes custom group messages whose JSON payload has businessID "allForbiddenWords_OFF" and
 * shows them as a tip saying that mute-all was turned off. createCommonInfoFromTimMessage builds a
 * HelloMessageInfo of view type 100017, with preview text chosen by managerRole.
 * createCommonViewHolder answers that type with a HelloViewHolder on an empty layout.
 * bindCommonViewHolder sends it to CustomMessageDraw, which parses the payload again and calls
 * AllForbiddenWordsOffTIMUIController to draw the tip. These nested classes are separate from the
 * same-named ones in AiConsultController and have their own view type.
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
 * 关闭全员禁言 类型 用于检测是否是关闭全员禁言的提示消息
 */
public class AllForbiddenWordsOffController implements TUIChatControllerListener {

    private static final String TAG = AllForbiddenWordsOffController.class.getSimpleName();

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Only custom elements are examined; every other element type returns null.
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem v2TIMCustomElem = timMessage.getCustomElem();
            if(v2TIMCustomElem != null && v2TIMCustomElem.getData() != null){
                AllForbiddenWordsOffMessage customMessage = null;
                try {
                    // Gson keeps field initializers for keys that are absent. So a payload with no
                    // businessID key still carries "allForbiddenWords_OFF" and matches below, and
                    // a missing managerRole stays 0.
                    customMessage = new Gson().fromJson(new String(v2TIMCustomElem.getData()), AllForbiddenWordsOffMessage.class);
                } catch (Exception e) {
                    DemoLog.w(TAG, "invalid json: " + new String(v2TIMCustomElem.getData()) + " " + e.getMessage());
                }
                //判断自定义消息 自定义类型与提示消息
                if (customMessage == null) {
                } else if (TextUtils.equals(customMessage.businessID, "allForbiddenWords_OFF")) {
                    // Reached only for the "allForbiddenWords_OFF" businessID; a failed parse or
                    // any other id returns null.
                    HelloMessageInfo helloMessageInfo = new HelloMessageInfo();
                    helloMessageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(helloMessageInfo, timMessage);
                    // Extra is taken from the custom_msg string resource; when the kit has no app
                    // context, extra is left unset.
                    Context context = TUIKit.getAppContext();
                    if(context != null){
                        helloMessageInfo.setExtra(context.getString(R.string.custom_msg));
                    }
                    // Role 10 gives the group-owner wording. Every other role, including the
                    // default 0, gives the group-admin wording, and the tip view makes the same
                    // choice.
                    if(customMessage.getManagerRole() == 10){
                        helloMessageInfo.setContent("群主已关闭了全员禁言");
                    }else{
                        helloMessageInfo.setContent("群管理已关闭了全员禁言");
                    }
                    // The content set here is what HelloConversationController shows in the
                    // conversation list.
                    return helloMessageInfo;
                }
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // 用于创建自定义消息气泡的 ViewHolder
        switch (viewType) {
            // Only this file's MSG_TYPE_HELLO gets a holder; other view types return null.
            case HelloMessageInfo.MSG_TYPE_HELLO:
                break;
            default:
                return null;
        }

        if (parent == null) {
            return null;
        }
        // The empty item layout is used with no width adjustment; the tip view is added later by
        // the drawer.
        View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
        MyLog.print("createCommonViewHolder contentView:"+contentView);
        return new HelloViewHolder(contentView);
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // 用于绑定自定义消息气泡的 ViewHolder
        if (baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            // Unlike the AI controller, binding accepts only this file's HelloViewHolder, which is
            // known to be an ICustomMessageViewGroup.
            ICustomMessageViewGroup parent = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            CustomMessageDraw helloMessageDraw = new CustomMessageDraw();
            helloMessageDraw.onDraw(parent, messageInfo, position);
            // True marks the bind as handled; false leaves other holders and infos to the kit.
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // 用于定制自定义消息气泡长按列表
        return null;
    }

    /**
     * Re-parses the TIM payload at bind time and hands the parsed message to
     * AllForbiddenWordsOffTIMUIController.onDraw.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        public CustomMessageDraw() {
        }

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {

            // Non-custom messages are skipped without drawing anything.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem v2TIMCustomElem = messageInfo.getTimMessage().getCustomElem();

            AllForbiddenWordsOffMessage customMessage = null;
            try {
                customMessage = new Gson().fromJson(new String(v2TIMCustomElem.getData()), AllForbiddenWordsOffMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(v2TIMCustomElem.getData()) + " " + e.getMessage());
            }
            if (customMessage == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(v2TIMCustomElem.getData()));
            } else {
                if (customMessage.businessID.equals("allForbiddenWords_OFF")) {
                    // Drawing needs a MessageBaseHolder parent so its item click listener can be
                    // forwarded; any other parent draws nothing.
                    if (parent instanceof MessageBaseHolder) {
                        MyLog.print("NotFriController onDraw parent:"+parent);
                        AllForbiddenWordsOffTIMUIController.onDraw(parent, customMessage, position, ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                    }
                } else {
                    // Any other businessID is logged and draws nothing.
                    DemoLog.w(TAG, "unsupported version: inviteMasterVerifyOn");
                }
            }
        }
    }

    /**
     * 会话列表显示
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Non-HelloMessageInfo input yields null.
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }

    /**
     * Builds on NoUserMessageCustomHolder; the layoutViews override only delegates to it.
     */
    static class HelloViewHolder extends NoUserMessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, int position) {
            super.layoutViews(msg, position);
        }
    }

    /**
     * 自定义消息实体类型
     */
    static class HelloMessageInfo extends MessageInfo {
        /**
         * The view type that links the created info to createCommonViewHolder here.
         */
        public static final int MSG_TYPE_HELLO = 100017;
        /**
         * Holds the empty string until setContent is called.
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
