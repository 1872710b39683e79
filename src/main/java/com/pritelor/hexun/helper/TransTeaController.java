/*
 * Plugs the tea transfer chat message into the TUIKit chat UI. createCommonInfoFromTimMessage
 * parses a custom element's JSON into a TransTeaMessage and, when businessID is
 * "transferPersonTea", returns a HelloMessageInfo tagged with MSG_TYPE_HELLO.
 * createCommonViewHolder builds a holder only for that viewType, so the msgType set at parse time
 * is what links parsing to view creation. bindCommonViewHolder passes matching holder and info
 * pairs to CustomMessageDraw, which parses the same JSON again and hands drawing and clicks to
 * TransTeaTIMUIController. HelloConversationController returns a fixed label for these messages in
 * the conversation list.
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

/**
 * 发茶消息接入
 *
 * 1、普通消息的定义及解析请参考 HelloMessageInfo
 * 2、消息会话列表显示请参考 HelloConversationController
 * 3、消息消息展示及点击事件处理请参考 CustomMessageDraw
 */
public class TransTeaController implements TUIChatControllerListener {

    /**
     * Log tag shared with the nested CustomMessageDraw, which logs under this class name.
     */
    private static final String TAG = TransTeaController.class.getSimpleName();

    /**
     * 1. 自定义 MessageInfo
     *
     * {@link HelloMessageInfo}
     */
    static class HelloMessageInfo extends MessageInfo {

        /**
         * The msgType given to every parsed tea message; createCommonViewHolder builds a holder
         * only when viewType equals this value, so the two must stay the same constant.
         */
        public static final int MSG_TYPE_HELLO = 100089;
        /**
         * Starts empty and is set to a fixed label when the message is parsed.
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
     * 2、定义HelloViewHolder，也可以复用系统内定义的ViewHolder
     */
    static class HelloViewHolder extends MessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 3、自定义消息MessageInfo,需要实现,这个方法用于从V2TIMMessage实例化具体的自定义消息
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        // Only custom elements are examined; any other element type, a null element or null data,
        // unparsable JSON or a different businessID all end in the final return null.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
            if (null != v2TIMCustomElem && null != v2TIMCustomElem.getData()) {
                TransTeaMessage data = null;
                try {
                    Gson gson = new Gson();
                    // The payload bytes become a String in the platform default charset before
                    // Gson parses them; a parse failure is logged and leaves data null.
                    data = gson.fromJson(new String(v2TIMCustomElem.getData()), TransTeaMessage.class);
                } catch (Exception e) {
                    DemoLog.w(TAG, "invalid json: " + new String(v2TIMCustomElem.getData()) + " " + e.getMessage());
                }

                // TextUtils.equals accepts a null businessID. Gson builds TransTeaMessage through
                // its no-arg constructor, so a payload without the key keeps the default
                // "transferPersonTea" and is accepted too.
                if (data != null && TextUtils.equals(data.getBusinessID(), "transferPersonTea")) {
                    HelloMessageInfo messageInfo = new HelloMessageInfo();
                    messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    // Fills the fields shared by all messages from the TIM message; the drawing
                    // code later reads status, sender and group flags from the info.
                    MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);
                    Context context = TUIKit.getAppContext();
                    // Extra is set only when the kit has an application context; otherwise it
                    // keeps whatever the common attributes left.
                    if (null != context) {
                        messageInfo.setExtra(context.getString(R.string.custom_msg));
                    }
                    // The same fixed label that HelloConversationController returns for the
                    // conversation list.
                    messageInfo.setContent("[发茶]");

                    return messageInfo;
                }
            }
        }

        return null;
    }

    /**
     * 4、 需要实现,用于创建自定义消息View Holder
     *
     * 你可以在里面实例化你自己定义的任何布局
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        IBaseViewHolder baseViewHolder = null;
        // A null parent yields a null holder before anything is inflated.
        if (null == parent) {
            return baseViewHolder;
        }

        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                // The kit's generic content item layout, inflated with parent for its layout
                // params but not attached to it.
                View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
                
                FrameLayout contentLl = view.findViewById(R.id.msg_content_fl);
                // The content frame gets a fixed width of 220 dp in pixels and a wrapped height;
                // at a density of 3 that is 660 px.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ScreenUtil.Companion.dpToPx(parent.getContext(), 220), LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLl.setLayoutParams(lParams);

                baseViewHolder = new HelloViewHolder(view);
                break;
            // Any other viewType returns null.
            default:
                break;
        }
        return baseViewHolder;
    }

    /**
     * 5、需要实现,用于绑定上述ViewHolder与自定义的Info
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        boolean result = false;

        // Both a custom view group holder and this controller's info type are required; any other
        // pair is left unbound and false is returned.
        if (baseViewHolder instanceof ICustomMessageViewGroup && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            // A new drawer is created for each bind; it keeps no state between calls.
            CustomMessageDraw customMessageDraw = new CustomMessageDraw();
            customMessageDraw.onDraw(customMessageViewGroup, messageInfo, position);
            result = true;
        }

        return result;
    }

    /**
     * 6、自定义更多面板区域，需要实现
     *
     * 用于展示自定义面板区域,你可以在这里定义你需要更多面板扩展功能
     *
     * @return 扩展区域部分
     */
    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Adds nothing to the more panel.
        return null;
    }

    /**
     * 2. 消息展示的 View 和事件处理,必须继承{@link IOnCustomMessageDrawListener}
     *
     * {@link IOnCustomMessageDrawListener}
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // Only custom elements are drawn; the JSON is read from the TIM message again rather
            // than from the info's content field.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            TransTeaMessage data = null;
            try {
                Gson gson = new Gson();
                data = gson.fromJson(new String(customElem.getData()), TransTeaMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            // Three outcomes: no data logs an error, a "transferPersonTea" payload is drawn, and
            // any other businessID logs a warning.
            if (null == data) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.getBusinessID().equals("transferPersonTea")) {
                // Drawing happens only when the parent is a MessageBaseHolder, because the click
                // listener handed to the UI controller comes from it.
                if (parent instanceof MessageBaseHolder) {
                    MessageBaseHolder baseHolder = (MessageBaseHolder) parent;
                    TransTeaTIMUIController.onDraw(parent, data, position, baseHolder.getOnItemClickListener(), messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    /**
     * 会话列表消息展示
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            CharSequence result = null;
            // Any other info type gets null.
            if (baseInfo instanceof HelloMessageInfo) {
                result = "[发茶]";
            }
            return result;
        }
    }
}
