/*
 * Connects an invite-success custom group message to the chat UI kit.
 * createCommonInfoFromTimMessage parses the custom element's JSON with Gson and keeps only
 * payloads whose businessID is "inviteAllSuccess". From those it builds a HelloMessageInfo of type
 * 100011 whose content names the inviter and up to three invitees. createCommonViewHolder supplies
 * a HelloViewHolder for that type, and bindCommonViewHolder passes it to CustomMessageDraw.
 * CustomMessageDraw parses the JSON again and hands the payload to InviteAllSuccessTIMUIController
 * for layout, while HelloConversationController returns the prebuilt sentence as the conversation
 * preview.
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
 * 邀请入群成功消息的 UI 扩展类，负责处理自定义消息的展示
 */
public class InviteAllSuccessController implements TUIChatControllerListener {

    /**
     * 展示定制会话
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        /**
         * 会话列表中展示文本的回调，返回要展示的内容，非本类型消息返回 null
         */
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Only HelloMessageInfo carries the prebuilt invite sentence; any other info returns
            // null.
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }



    /**
     * 创建定制 ViewHolder，需要是 ICustomMessageViewGroup 的子类
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only view type 100011 gets a holder; any other type, or a null parent, yields null.
        if (viewType != HelloMessageInfo.MSG_TYPE_HELLO) {
            return null;
        }

        if (parent == null) {
            return null;
        }

        // The empty item layout acts as the holder's frame; the invite content is added later,
        // when the drawer runs during binding.
        View contentView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
        MyLog.print("createCommonViewHolder contentView:" + contentView);
        return new HelloViewHolder(contentView);
    }

    private static final String TAG = InviteAllSuccessController.class.getSimpleName();

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {

        // Non-custom messages, and custom ones with no data bytes, return null.
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }

        V2TIMCustomElem data = timMessage.getCustomElem();
        if (data == null || data.getData() == null) {
            return null;
        }

        InviteAllSuccessMessage message = null;
        try {
            // The bytes are decoded with the platform default charset; malformed JSON is logged
            // and leaves message null, which the next check turns into a null result.
            message = new Gson().fromJson(new String(data.getData()), InviteAllSuccessMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(data.getData()) + " " + e.getMessage());
        }

        // Only businessID "inviteAllSuccess" is accepted, so any other custom payload returns null
        // here.
        if (!(message != null && TextUtils.equals(message.businessID, "inviteAllSuccess"))){
            return null;
        }

        HelloMessageInfo info = new HelloMessageInfo();
        info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
        MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
        Context context = TUIKit.getAppContext();
        if (context != null) {
            // The extra string is set only when an app context is available.
            info.setExtra(context.getString(R.string.custom_msg));
        }

        StringBuilder nickNames = new StringBuilder();
        // The inviter is written as "你" (you) when their id matches the one stored under "user_id"
        // (0 when absent), otherwise by nickname.
        if (message.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
            nickNames.append("你" + " " + "邀请" + " ");
        } else {
            nickNames.append(message.getInviteNickname() + " " + "邀请" + " ");
        }
        
        message.beInviteUsers.size();

        // 最多展示前 3 个被邀请人
        int minSize = message.beInviteUsers.size() > 3 ? 3 : message.beInviteUsers.size();

        // Separators go only between names. With invitees A, B, C, D, minSize is 3 and the names
        // become "A、B、C". An empty list gives minSize 0, so only the inviter part and the suffix
        // remain.
        for (int i = 0; i < minSize; i++) {
            if (message.beInviteUsers.get(i).userId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                nickNames.append("你");
            } else {
                nickNames.append(message.beInviteUsers.get(i).getNickName());
            }

            if (i != minSize - 1) {
                nickNames.append("、");
            }
        }

        // The "等" (and others) suffix appears only when names were cut off, that is, with more
        // than three invitees.
        if (message.beInviteUsers.size() > 3) {
            nickNames.append(" " + "等进入群聊");
        } else {
            nickNames.append(" " + "进入群聊");
        }

        info.setContent(nickNames.toString());
        return info;
    }


    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {

        // Returns false for any holder or info other than the pair this controller creates.
        if (!(baseViewHolder instanceof HelloViewHolder && baseInfo instanceof HelloMessageInfo)) {
            return false;
        }

        ICustomMessageViewGroup customMessageViewGroup = (HelloViewHolder) baseViewHolder;
        MessageInfo msg = (MessageInfo) baseInfo;

        // 设置内容展示
        CustomMessageDraw customMessageDraw = new CustomMessageDraw();
        // A new drawer is made on each bind; it rereads the payload from the raw message instead
        // of using the prepared content string.
        customMessageDraw.onDraw(customMessageViewGroup, msg, position);

        return true;
    }

    /**
     * Holder for type 100011; layoutViews only defers to NoUserMessageCustomHolder.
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
    public List<IBaseAction> onRegisterMoreActions() {
        // Contributes no extra actions.
        return null;
    }


    /**
     * 负责将邀请入群成功消息绘制到消息列表中
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {


        /**
         * 将自定义消息绘制到父容器中
         *
         * @param parent   父类容器
         * @param msg      消息内容
         * @param position 消息在列表中的索引
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg, int position) {
            // Drawing depends on the raw message kept in the info; a non-custom element draws
            // nothing.
            V2TIMMessage message = msg.getTimMessage();

            if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = message.getCustomElem();

            InviteAllSuccessMessage data = null;
            try {
                // A parse failure is logged and leaves data null, which is then logged as missing
                // data, and nothing is drawn.
                data = new Gson().fromJson(new String(customElem.getData()), InviteAllSuccessMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }


            MyLog.print("NotFriController onDraw data:" + data);

            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.businessID.equals("inviteAllSuccess")) {
                // data格式正确，用自定义的
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:" + parent);
                    // The item listener comes from the holder, so only MessageBaseHolder parents
                    // are drawn.
                    InviteAllSuccessTIMUIController.onDraw(parent, data, position,((MessageBaseHolder) parent).getOnItemClickListener(), msg);
                }
            } else {
                // 未知的业务类型
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    static class HelloMessageInfo extends MessageInfo {

        /**
         * Shared by createCommonInfoFromTimMessage and createCommonViewHolder, so the info it tags
         * is paired with a HelloViewHolder.
         */
        public static final int MSG_TYPE_HELLO = 100011; //自定义消息类型

        /**
         * 和普通消息不同，自己设置展示的文本内容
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
