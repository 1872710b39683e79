/*
 * Turns a custom IM message whose JSON businessID is "inviteMasterVerifyOn" into a group tip
 * saying the owner or an admin enabled invite confirmation. createCommonInfoFromTimMessage parses
 * the payload and produces a HelloMessageInfo tagged with type 100008 and carrying the tip text.
 * createCommonViewHolder and bindCommonViewHolder respond only to that type and class. Binding
 * goes through CustomMessageDraw, which parses the payload again as InviteMasterVerifyOnMessage
 * and passes it to InviteMasterVerifyOnTIMUIController for drawing. HelloConversationController
 * returns the stored text as the conversation-list preview.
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
 * 处理 businessID 为 inviteMasterVerifyOn 的自定义消息，
 * 将其显示为“已启用群聊邀请确认”的群提示。
 */
public class InviteMasterVerifyOnController implements TUIChatControllerListener {

    private static final String TAG = "InviteMasterVerifyOnController";

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message) {
        // A non-custom element, a missing element or missing data gives null, so no info is built
        // for such messages.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return null;
            }
            AllForbiddenWordsOnMessage businessMessage = null;
            try {
                Gson gson = new Gson();
                // The payload is decoded with the platform default charset. A JSON parse failure
                // is caught and logged, leaving businessMessage null so the next check returns
                // null. Only businessID and getManagerRole are used from the result.
                businessMessage = gson.fromJson(new String(customElem.getData()), AllForbiddenWordsOnMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            if (businessMessage == null || !TextUtils.equals(businessMessage.businessID, "inviteMasterVerifyOn")) {
                return null;
            }
            // 这是一条 businessID 为 inviteMasterVerifyOn 的消息，自定义 IBaseInfo。
            HelloMessageInfo info = new HelloMessageInfo();
            // The type set here is the viewType createCommonViewHolder matches. 100008 here and
            // 100009 in the Off controller keep the two kinds apart, since the match uses this
            // number alone.
            info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            // Copies the IM message's common fields onto the info before the custom extra and
            // content are added.
            MessageInfoUtil.setMessageInfoCommonAttributes((MessageInfo) info, message);
            Context context = TUIKit.getAppContext();
            // Without a TUIKit app context, the extra is simply not set.
            if (context != null) {
                info.setExtra(context.getString(R.string.custom_msg));
            }
            // Role 10 gives the owner wording and any other role the admin wording. The drawing
            // controller uses the same rule, so the preview matches the row.
            if(businessMessage.getManagerRole() == 10){
                info.setContent("群主已启用\"群聊邀请确认\"，群成员需要群主、群管理确认才能邀请朋友进群");
            }else {
                info.setContent("群管理已启用\"群聊邀请确认\"，群成员需要群主、群管理确认才能邀请朋友进群");
            }

            return info;
        } else {
            return null;
        }
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup viewGroup, int viewType) {
        // Any other viewType, or a missing parent needed for inflation, returns null.
        if(viewType != HelloMessageInfo.MSG_TYPE_HELLO){
            return null;
        }
        if (viewGroup == null) {
            return null;
        }
        // With attachToRoot false the parent supplies layout parameters but does not receive the
        // view; the returned holder owns it.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, viewGroup, false);
        MyLog.print("createCommonViewHolder contentView:"+view);
        return new HelloViewHolder(view);
    }

    /**
     * 给 ViewHolder 绑定数据
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Holders or infos of other types return false and are not bound here.
        if (baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            HelloViewHolder holder = (HelloViewHolder) baseViewHolder;
            // HelloViewHolder is used as the view group the drawer adds content to.
            ICustomMessageViewGroup viewGroup = holder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            // A new stateless drawer is made for each bind, so no row data is shared between
            // binds.
            CustomMessageDraw draw = new CustomMessageDraw();
            draw.onDraw(viewGroup, messageInfo, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Returns null; no extra input actions are registered.
        return null;
    }

    /**
     * A plain subclass of NoUserMessageCustomHolder whose layoutViews only calls the parent
     * version.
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

    // 自定义 IMessageInfo 实现类， 继承自 MessageInfo 即可。
    static class HelloMessageInfo extends MessageInfo {

        // 给自定义的 IMessageInfo 设置一个唯一的 type，我们这里定义为 100008
        public static final int MSG_TYPE_HELLO = 100008;

        /**
         * Tip text kept for the conversation preview, set in createCommonInfoFromTimMessage.
         */
        private String content = "";

        public String getContent() {
            return this.content;
        }

        // 设置消息的内容。
        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, final int position) {
            // Parsing the raw IM message again is needed because the UI controller takes a typed
            // InviteMasterVerifyOnMessage, not the stored text.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
            InviteMasterVerifyOnMessage customMessage = null;
            try {
                Gson gson = new Gson();
                // Gson uses the class's no-argument constructor, so a payload lacking businessID
                // keeps the "inviteMasterVerifyOn" default and passes the check below.
                customMessage = gson.fromJson(new String(elem.getData()), InviteMasterVerifyOnMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }

            if (customMessage == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
                return;
            }
            if (customMessage.businessID.equals("inviteMasterVerifyOn")) {
                // The item click listener passed on comes only from a MessageBaseHolder. Other
                // parents get nothing drawn.
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:"+parent);
                    InviteMasterVerifyOnTIMUIController.onDraw(parent, customMessage, position, ((MessageBaseHolder)parent).getOnItemClickListener(), messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: inviteMasterVerifyOn");
            }
        }
    }

    /**
     * 处理 ConversationList 的会话界面自定义消息
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Any other info type gets null from this controller.
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }
}
