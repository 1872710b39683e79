/*
 * Turns custom chat messages whose JSON businessID is "joinGroupSuccess" into a join-group tip
 * row, using the same create, holder and bind flow as InviteSuccessController with view type
 * 100013. While parsing, it builds a plain summary sentence from the two nicknames and shows "你"
 * for whichever side matches the stored current user id. Drawing is handed to
 * JoinGroupSuccessTIMUIController, which rebuilds the sentence with tappable names.
 * HelloConversationController shows the plain sentence in the conversation list.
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

public class JoinGroupSuccessController implements TUIChatControllerListener {

    private static final String TAG = JoinGroupSuccessController.class.getSimpleName();

    /**
     * Returns null for a non-custom element, a missing element or data, JSON that fails to parse
     * (logged) or parses to null, or a businessID other than "joinGroupSuccess".
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        //  Returning NULL means that no handling is required
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }

        V2TIMCustomElem elem = timMessage.getCustomElem();
        if (elem == null || elem.getData() == null) {
            return null;
        }
        JoinGroupSuccessMessage data = null;

        try {
            data = new Gson().fromJson(new String(elem.getData()), JoinGroupSuccessMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }
        if (data == null) {
            return null;
        }

        // TextUtils.equals accepts a null businessID and just reports no match.
        if (TextUtils.equals(data.businessID, "joinGroupSuccess")) {
            HelloMessageInfo messageInfo = new HelloMessageInfo();
            // View type 100013 is what createCommonViewHolder below switches on.
            messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, timMessage);
            Context context = TUIKit.getAppContext();
            if (context != null) {
                messageInfo.setExtra(context.getString(R.string.custom_msg));
            }

            // 当前用户自己显示为“你”
            String beDoneNickName = data.beInviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0) ? "你" : data.beInviteNickname;
            // Ids are compared with "user_id" read from the default MMKV store, with a fallback of
            // 0. If no id is stored and a payload id is absent (defaulting to 0), that side also
            // shows "你".
            String inviteNickName = data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0) ? "你" : data.inviteNickname;
            // Example: the stored user_id is 9, beInviteUserId is 7 with nickname "Ann", and
            // inviteUserId is 9. The result is "Ann 通过 你 分享的二维码进入群聊".
            String hello = beDoneNickName+" 通过 "+inviteNickName+" 分享的二维码进入群聊";
            // In this file only HelloConversationController reads this plain text. The chat row
            // builds its own linked text from the parsed payload.
            messageInfo.setContent(hello);
            return messageInfo;
        }
        return null;
    }

    /**
     * Returns a holder only for view type 100013 and a non-null parent. With attachToRoot false,
     * parent only provides layout params.
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {

        // Return NULL to ignore the business message.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO: {
                if (parent == null) {
                    return null;
                }
              View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                MyLog.print("createCommonViewHolder contentView:"+contentView);
                return new HelloViewHolder(contentView);
            }
            default: {
                return null;
            }
        }
    }


    /**
     * Binds only this class's own HelloViewHolder and HelloMessageInfo, not
     * InviteSuccessController's same-named types. Returning false leaves the pair unhandled here.
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        if (baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            IOnCustomMessageDrawListener messageDrawListener = new CustomMessageDraw();
            messageDrawListener.onDraw(customMessageViewGroup, messageInfo, position);
            return true;
        }
        return false;
    }


    /**
     * Registers no additional actions.
     */
    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }


    /**
     * 视图层，主要用来处理视图展示，及收集用户交互事件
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
     * 数据实体，负责数据管理
     */
    static class HelloMessageInfo extends MessageInfo {

        /**
         * Differs from InviteSuccessController's 100018, so the two controllers do not claim each
         * other's rows.
         */
        public static final int MSG_TYPE_HELLO = 100013;

        /**
         * Empty until setContent runs, so the summary is never null before that.
         */
        private String content = "";

        public HelloMessageInfo() {
            super();
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * Parses the message bytes again instead of using HelloMessageInfo.content, so the drawn text
     * comes straight from the payload ids and nicknames. It draws only when businessID matches and
     * parent is a MessageBaseHolder.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position) {

            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = info.getTimMessage().getCustomElem();
            JoinGroupSuccessMessage data = null;
            try {
                data = new Gson().fromJson(new String(elem.getData()), JoinGroupSuccessMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }
            MyLog.print("NotFriController onDraw data:"+data);
            if (data == null) {
                DemoLog.e(TAG,"No Custom Data: " + new String(elem.getData()));
                return;
            }
            if (data.businessID.equals("joinGroupSuccess")) {

                if (parent instanceof MessageBaseHolder){
                    MyLog.print("NotFriController onDraw parent:"+parent);
                    JoinGroupSuccessTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), info);
                }

            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }


    /**
     * Returns the prebuilt sentence for this controller's HelloMessageInfo and null for any other
     * info.
     */
    public static class HelloConversationController implements TUIConversationControllerListener {

        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // 设置会话列表消息的摘要
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }
}
