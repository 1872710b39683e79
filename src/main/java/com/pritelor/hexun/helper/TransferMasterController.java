/*
 * Plugs the group owner change notice into the TUIKit chat UI. createCommonInfoFromTimMessage
 * accepts custom elements whose JSON businessID is "transferMaster", tags them MSG_TYPE_HELLO, and
 * computes the content text from newMasterId compared with the stored "user_id".
 * createCommonViewHolder builds a HelloViewHolder on an empty item layout for that viewType only.
 * bindCommonViewHolder hands matching pairs to CustomMessageDraw, which parses the JSON again and
 * delegates to TransferMasterTIMUIController. The conversation list shows the content text that
 * was computed when the message was parsed.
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

public class TransferMasterController implements TUIChatControllerListener {

    /**
     * Log tag shared with the nested CustomMessageDraw.
     */
    private static final String TAG = TransferMasterController.class.getSimpleName();

    /**
     * 1. 自定义 MessageInfo
     *
     * {@link TransferMasterController.HelloMessageInfo}
     */
    static class HelloMessageInfo extends MessageInfo {

        /**
         * The msgType given to owner change messages; createCommonViewHolder builds a holder only
         * when viewType equals this value.
         */
        public static final int MSG_TYPE_HELLO = 100015;
        /**
         * Set when the message is parsed and returned as is by HelloConversationController.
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
     * Based on NoUserMessageCustomHolder; the layoutViews override only calls super and adds no
     * behavior.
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

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
            if (null != v2TIMCustomElem && null != v2TIMCustomElem.getData()) {
                TransferMasterMessage data = null;
                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(new String(v2TIMCustomElem.getData()), TransferMasterMessage.class);
                } catch (Exception e) {
                    DemoLog.w(TAG, "invalid json: " + new String(v2TIMCustomElem.getData()) + " " + e.getMessage());
                }

                // businessID is read directly from the field. TextUtils.equals accepts null, and a
                // payload without the key keeps the default "transferMaster" and is accepted.
                if (data != null && TextUtils.equals(data.businessID, "transferMaster")) {
                    HelloMessageInfo messageInfo = new HelloMessageInfo();
                    messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);

                    Context context = TUIKit.getAppContext();
                    if (null != context) {
                        messageInfo.setExtra(context.getString(R.string.custom_msg));
                    }

                    // If the stored user_id is 7 and newMasterId is 7, the viewer gets the
                    // personal line. If newMasterId is 9 and the name is A, the text is A in
                    // quotes followed by the notice. A payload without newMasterId and an unstored
                    // user_id are both 0, so they match.
                    if (data.getNewMasterId()== MMKV.defaultMMKV().decodeInt("user_id",0)){
                        messageInfo.setContent("你已成为新群主");
                    }else{
                        messageInfo.setContent("\"" + data.getNewMasterName() + "\" 已成为新群主");
                    }

                    return messageInfo;
                }
            }
        }

        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        IBaseViewHolder baseViewHolder = null;
        View contentView;
        // A null parent yields a null holder before anything is inflated.
        if (null == parent) {
            return baseViewHolder;
        }

        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                /**
                 * 2、定义HelloViewHolder，也可以复用系统内定义的ViewHolder
                 */
                contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                // The empty item layout is inflated with parent for its layout params but not
                // attached; the view is logged for tracing.
                MyLog.print("createCommonViewHolder contentView:" + contentView);
                baseViewHolder = new HelloViewHolder(contentView);
                break;
            // Any other viewType returns null.
            default:
                break;
        }
        return baseViewHolder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        boolean result = false;

        // Unlike a plain custom view group check, this requires this controller's own
        // HelloViewHolder, so holders built by other controllers are never bound here.
        if (baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            CustomMessageDraw customMessageDraw = new CustomMessageDraw();
            customMessageDraw.onDraw(customMessageViewGroup, messageInfo, position);
            result = true;
        }

        return result;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Adds nothing to the more panel.
        return null;
    }

    /**
     * 2. 消息展示的 View 和事件处理,必须继承{@link IOnCustomMessageDrawListener}
     *
     * {@link TransferMasterController.CustomMessageDraw}
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // Only custom elements are drawn; the JSON is parsed again from the TIM message.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            TransferMasterMessage data = null;
            try {
                Gson gson = new Gson();
                data = gson.fromJson(new String(customElem.getData()), TransferMasterMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            // Logs the parsed payload through TransferMasterMessage.toString, or null when parsing
            // failed.
            MyLog.print("NotFriController onDraw data:" + data);
            if (null == data) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.businessID.equals("transferMaster")) {
                // The MessageBaseHolder check is needed because the click listener passed on comes
                // from that holder.
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:" + parent);
                    TransferMasterTIMUIController.onDraw(parent, data, position,
                            ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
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
            if (baseInfo instanceof HelloMessageInfo) {
                // Returns the text computed at parse time, so it reflects which user was stored
                // when the message was parsed.
                result = ((HelloMessageInfo) baseInfo).getContent();
            }
            return result;
        }
    }
}
