/*
 * Recognizes custom chat messages whose JSON payload carries businessID "warningtip_msg" and plugs
 * them into the TUIKit chat list. createCommonInfoFromTimMessage parses the payload with Gson into
 * a WarningTipMessage and, on a match, builds a HelloMessageInfo of type MSG_TYPE_HELLO holding
 * the tip text. createCommonViewHolder makes a HelloViewHolder for that type, and
 * bindCommonViewHolder hands it to CustomMessageDraw. CustomMessageDraw parses the payload again
 * and delegates drawing to WarningTipTIMUIController. HelloConversationController supplies the
 * stored text as the conversation preview.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.MyLog;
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

public class WarningTipController implements TUIChatControllerListener {

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        int elemType = timMessage.getElemType();
        HelloMessageInfo info = null;
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            //判断是否属于插件拓展
            V2TIMCustomElem customElem = timMessage.getCustomElem();
            // Messages without a custom element or its data fall through and yield null.
            if (customElem != null && customElem.getData() != null) {
                WarningTipMessage data = null;
                // A payload that fails to parse is ignored, leaving data null, so the message is
                // not claimed and null is returned.
                try {
                    data = new Gson().fromJson(new String(customElem.getData()), WarningTipMessage.class); //create your data object according to the businesstype and data passed
                } catch (Exception exception) {

                }
                // Only the tip business ID is claimed; every other custom message returns null.
                if (null != data && TextUtils.equals(data.businessID, "warningtip_msg")) {
                    info = new HelloMessageInfo();
                    //创建插件拓展自定义消息 info 内容
                    info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
                    Context context = TUIKit.getAppContext();
                    // The extra string is set only when an app context exists.
                    if (null != context) {
                        info.setExtra(context.getString(R.string.custom_msg));
                    }
                    // This text is what HelloConversationController later shows as the
                    // conversation preview.
                    info.setContent(data.getText());
                }
            }
        }
        return info;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only MSG_TYPE_HELLO gets a holder; other types and a null parent return null.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (null != parent) { //根据 parent 通过 LayoutInflater 加载传入的布局文件
                    // The empty item layout is only a frame; the tip content is added when
                    // CustomMessageDraw runs on bind.
                    View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                    HelloViewHolder helloViewHolder = new HelloViewHolder(view);
                    return helloViewHolder;
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Binds only a HelloViewHolder paired with a HelloMessageInfo, returning false for
        // anything else.
        if (baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            // The holder itself is the custom view group that the drawer fills.
            new CustomMessageDraw().onDraw(customMessageViewGroup, messageInfo, position);
            return true;
        }
        return false;
    }

    static class HelloViewHolder extends NoUserMessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, int position) {
            //使用父类视图
            super.layoutViews(msg, position);
        }
    }

    static class HelloMessageInfo extends MessageInfo {

        /**
         * View type shared by the info and createCommonViewHolder to route tip messages to
         * HelloViewHolder.
         */
        public final static int MSG_TYPE_HELLO = 100090;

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
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Infos that are not tips get null.
            if (baseInfo instanceof HelloMessageInfo) {
                HelloMessageInfo messageInfo = (HelloMessageInfo) baseInfo;
                return messageInfo.getContent();
            }
            return null;
        }

    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Registers no extra actions.
        return null;
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msgInfo, int position) {
            //首先判断 messageInfo 的消息类型
            if (msgInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = msgInfo.getTimMessage().getCustomElem();
            WarningTipMessage data = null;
            // Parses again from the raw message; a failure leaves data null and nothing is drawn.
            try {
                data = new Gson().fromJson(new String(customElem.getData()), WarningTipMessage.class);
            } catch (Exception e) {

            }
            MyLog.print("WarningTipController onDraw data:" + data);
            if(null != data && data.businessID.equals("warningtip_msg")  ){
                // Only MessageBaseHolder parents are drawn, because the listener passed on is read
                // from that holder.
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("WarningTipController onDraw parent:" + parent);
                    WarningTipTIMUIController.onDraw(parent,data,position,((MessageBaseHolder) parent).getOnItemClickListener(),msgInfo);
                }
            }

        }
    }
}
