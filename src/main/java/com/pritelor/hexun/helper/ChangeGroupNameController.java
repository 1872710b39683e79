/*
 * Turns custom messages whose JSON business ID is "changeGroupName" into chat items about a group
 * rename. createCommonInfoFromTimMessage parses the payload with Gson and tags matching messages
 * with type 100007. It builds a conversation-list text whose form depends on whether the payload's
 * memberId equals the "user_id" stored in MMKV. createCommonViewHolder and bindCommonViewHolder
 * create and bind a holder only for that type. CustomMessageDraw parses the payload again and
 * delegates to ChangeGroupNameTIMUIController, and HelloConversationController returns the
 * prepared text.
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

/**
 * 处理"修改群名"自定义消息：
 * 1. 在createCommonInfoFromTimMessage方法中将对应的自定义消息转换成HelloMessageInfo
 * 2. 在createCommonViewHolder中，将viewType映射到自定义的视图
 * 3. 在bindCommonViewHolder方法中，使用HelloViewHolder绑定HelloMessageInfo
 */
public class ChangeGroupNameController implements TUIChatControllerListener {

    private static final String TAG = ChangeGroupNameController.class.getSimpleName();

    /**
     * 将自定义消息解析为HelloMessageInfo，不是本业务的消息返回null
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message) {
        // Only custom-element messages are looked at. Anything else, an unparsable payload or a
        // different businessID ends at the final return null.
        if(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem != null && customElem.getData() != null) {
                ChangeGroupNameMessage data = null;
                try {
                    // ChangeGroupNameMessage has a no-arg constructor, so keys missing from the
                    // JSON keep their empty-string defaults. An empty payload makes Gson return
                    // null, and malformed JSON throws into the catch.
                    data = new Gson().fromJson(new String(customElem.getData()), ChangeGroupNameMessage.class);
                } catch (Exception e) {
                    DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
                }
                if (data != null && TextUtils.equals(data.businessID, "changeGroupName")) {
                    // 使用自定义的messageType，以便由本控制器创建和绑定视图
                    HelloMessageInfo messageInfo = new HelloMessageInfo();
                    // Type 100007 is the key checked by createCommonViewHolder;
                    // bindCommonViewHolder matches on this nested class.
                    messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                    // 将V2TIMMessage通用属性转成Messageinfo。
                    MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, message);
                    Context context = TUIKit.getAppContext();
                    if (context != null) {
                        messageInfo.setExtra(context.getString(R.string.custom_msg));
                    }
                    // If the current user did the rename, a first-person text holds the quoted new
                    // name. Otherwise both the modifier's nickname and the new name are quoted. A
                    // missing or non-numeric memberId always takes the second branch.
                    if(isCurrentUser(data.getMemberId())){
                        messageInfo.setContent("\u4f60\u4fee\u6539\u4e86\u7fa4\u540d\u4e3a\"" + data.getNewGroupName()+"\"");
                    }else {
                        messageInfo.setContent("\"" + data.getGroupUserNickName()+"\""+ "\u4fee\u6539\u4e86\u7fa4\u540d\u79f0\u4e3a" + "\"" + data.getNewGroupName()+"\"");
                    }
                    return messageInfo;
                }
            }
        }
        return null;
    }

    /**
     * Parses memberId as an int and compares it with "user_id" from the default MMKV instance,
     * which gives 0 when nothing is stored. parseInt throws NumberFormatException for null, empty,
     * non-digit or out-of-range input such as "12a" or "3000000000", and each of these maps to
     * false. ChangeGroupNameTIMUIController has the same check, and both must agree so list text
     * and chat tip choose the same branch.
     */
    private static boolean isCurrentUser(String memberId) {
        try {
            return Integer.parseInt(memberId) == MMKV.defaultMMKV().decodeInt("user_id", 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 创建ViewHolder，只处理本控制器的消息类型
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 100007 returns null, and so does a null parent.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                // viewType 必须与HelloMessageInfo中messageType一致
                if (parent == null) {
                    return null;
                }
                // attachToRoot is false: parent only provides layout parameters here.
                View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                MyLog.print("createCommonViewHolder contentView:" + contentView);
                return new HelloViewHolder(contentView);
        }
        return null;
    }

    /**
     * 绑定ViewHolder与视图
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo baseInfo, int position) {
        // These are this class's own nested types. The identically named ones in
        // AllForbiddenWordsOnController do not pass these checks.
        if (baseHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo) {
            // HelloViewHolder基于MessageBaseHolder，因此ICustomMessageViewGroup是它的基础接口
            ICustomMessageViewGroup holder = (ICustomMessageViewGroup) baseHolder;
            // HelloMessageInfo基于MessageInfo，因此IBaseInfo是它的基础接口
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            // The drawer holds no state. It reads the payload again from the SDK message rather
            // than using the list content.
            new CustomMessageDraw().onDraw(holder, messageInfo, position);
            return true;
        }
        return false;
    }

    /**
     * 返回插件的扩展消息
     */
    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Returning null registers no extra actions.
        return null;
    }

    /**
     * 对群自定义消息体进行绘制，包含下面几步
     * 1、把自定义消息的数据进行解析
     * 2、把解析后的数据渲染到UI视图上
     * 3、设置点击、长按事件
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        /**
         * Drawing gets only the MessageInfo, so the JSON is parsed again. Non-custom messages
         * return silently, and unparsable payloads are logged before returning.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // 将自定义消息的数据解析成businessID
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();

            ChangeGroupNameMessage data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getData()), ChangeGroupNameMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            // Uses ChangeGroupNameMessage.toString, which prints "null" when parsing failed.
            MyLog.print("NotFriController onDraw data:" + data);
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            // The rename is drawn only when the container is a MessageBaseHolder, and its item
            // click listener is passed on. Other IDs are logged through toString.
            if (data.businessID.equals("changeGroupName")) {
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:" + parent);
                    ChangeGroupNameTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    /**
     * 设置会话列表显示内容
     */
    public static class HelloConversationController implements TUIConversationControllerListener {

        /**
         * 设置会话列表展示信息
         * @param msgInfo 消息实体类
         * @return 会话列表展示信息
         */
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo msgInfo) {
            // Returns the text built in createCommonInfoFromTimMessage, or null for other info
            // types.
            if (msgInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) msgInfo).getContent();
            }
            return null;
        }
    }

    /**
     * Holder for type 100007; layoutViews only defers to the base class.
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
     * 自定义的消息类，展示自定义消息需要继承MessageInfo
     */
    static class HelloMessageInfo extends MessageInfo {

        // 自定义消息类型，避免与基类MessageInfo中的消息类型冲突
        public static final int MSG_TYPE_HELLO = 100007;

        /**
         * Empty until createCommonInfoFromTimMessage sets it.
         */
        private String content = "";//会话列表展示内容

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
