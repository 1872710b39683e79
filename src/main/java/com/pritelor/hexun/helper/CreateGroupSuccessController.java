/*
 * Turns custom IM messages whose JSON payload has businessID "createSuccess" into a conversation
 * entry and a chat row. createCommonInfoFromTimMessage parses the custom element's bytes with Gson
 * and builds a HelloMessageInfo tagged MSG_TYPE_HELLO. It also writes a summary line naming the
 * inviter and at most three invitees, showing "你" wherever an id equals the local id read from
 * MMKV key "user_id". createCommonViewHolder only answers for that type, and bindCommonViewHolder
 * hands the holder to CustomMessageDraw, which parses the payload again and delegates drawing to
 * CreateGroupSuccessTIMUIController.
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

public class CreateGroupSuccessController implements TUIChatControllerListener {

    private static final String TAG = CreateGroupSuccessController.class.getSimpleName();

    // 创建消息，collectFromTimMessage 不能为 null
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage collectFromTimMessage){

        // Only custom elements carry the JSON payload, so any other element type yields null and
        // is not handled here.
        if (collectFromTimMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElem = collectFromTimMessage.getCustomElem();
        // Both checks must pass before new String(...) can be built from the bytes; a missing
        // element or empty data means the message is not ours.
        if (customElem == null || customElem.getData() == null) {
            return null;
        }

        CreateGroupSuccessMessage data = null;
        // The bytes are decoded with the platform default charset. A parse exception is only
        // logged and leaves data null, so the method falls through to return null.
        try {
            data = new Gson().fromJson(new String(customElem.getData()), CreateGroupSuccessMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }

        // TextUtils.equals tolerates a null businessID. Gson fills fields through the class's
        // no-argument constructor, so a payload that omits businessID keeps the default
        // "createSuccess" and is accepted as well.
        if (data != null && TextUtils.equals(data.businessID, "createSuccess")) {
            HelloMessageInfo msgInfo = new HelloMessageInfo();
            // This type id is the value createCommonViewHolder switches on to pick
            // HelloViewHolder.
            msgInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            MessageInfoUtil.setMessageInfoCommonAttributes(msgInfo, collectFromTimMessage);
            Context context = TUIKit.getAppContext();
            // The extra text is set only when the app context is available; otherwise it stays
            // unset.
            if (context != null) {
                msgInfo.setExtra(context.getString(R.string.custom_msg));
            }
            // 会话列表中显示的文字，最多列出 3 个被邀请人
            StringBuilder content = new StringBuilder();
            // The stored id defaults to 0 when none is saved. A payload without inviteUserId also
            // keeps 0, so in that case the inviter is shown as "你".
            if(data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id",0)){
                content.append("你 邀请 ");
            }else{
                content.append(data.getInviteNickname()+" 邀请 ");
            }


            // Caps the names at three. With 5 invitees only indexes 0 to 2 are listed, and the "等"
            // suffix below marks the rest. With 0 invitees the loop is skipped and the text
            // becomes "X 邀请  进入群聊".
            int maxUserCount = (data.beInviteUsers.size()>3)?3:data.beInviteUsers.size();

            for(int i =0;i<maxUserCount;i++){
                // Each invitee is checked against the local id separately, so the current user
                // appears as "你" in whatever position they hold.
                if(data.beInviteUsers.get(i).userId ==  MMKV.defaultMMKV().decodeInt("user_id",0)){
                    content.append("你");
                }else {
                    content.append(data.beInviteUsers.get(i).getNickName());
                }
                // The separator goes between names but not after the last one. For three names A,
                // B, C the list reads "A、B、C".
                if(i != maxUserCount-1){
                    content.append("、");
                }
            }

            // Worked result: inviter X and invitees A, local user, C, D gives "X 邀请 A、你、C 等进入群聊".
            // With exactly 3 invitees it ends in " 进入群聊" instead.
            if(data.beInviteUsers.size()>3){
                content.append(" 等进入群聊");
            }else {
                content.append(" 进入群聊");
            }

            msgInfo.setContent(content.toString());

            return  msgInfo;
        }
        return null;
    }

    // 返回显示消息的 ViewHolder，其他类型返回 null
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int commonMessageViewHolder){
        View view = null;
        // Any view type other than MSG_TYPE_HELLO returns null and is left to other controllers'
        // handling.
        switch (commonMessageViewHolder) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                break;
            default:
                return null;
        }

        // The parent is required as the inflate root so layout params are generated; without it no
        // holder is made.
        if(parent == null){
            return null;
        }

        Context context = TUIKit.getAppContext();
        // attachToRoot is false because the list adapter attaches the row itself; the empty item
        // layout is filled later during bind.
        view = LayoutInflater.from(context).inflate(R.layout.message_adapter_item_empty, parent, false);
        MyLog.print("createCommonViewHolder contentView:"+view);
        return new HelloViewHolder(view);
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo src, int position){

        // Both the holder and the info must come from this controller's own nested classes,
        // otherwise false is returned and binding is not claimed.
        if (!(baseViewHolder instanceof HelloViewHolder) || !(src instanceof HelloMessageInfo)) {
            return false;
        }

        ICustomMessageViewGroup viewHolder = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo msg = (MessageInfo) src;

        // A fresh drawer is made on every bind; it keeps no state between rows.
        new CustomMessageDraw().onDraw(viewHolder, msg, position);

        return true;
    }

    // 自定义数据结构
    static class HelloMessageInfo extends MessageInfo {
        /**
         * Distinct from CustomImageController's type id, so the two controllers' holders are not
         * mixed up.
         */
        public static final int MSG_TYPE_HELLO = 100014;
        private String content;
        public HelloMessageInfo() {
            content = "";
        }

        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
    }

    // 自定义 ViewHolder
    static class HelloViewHolder extends NoUserMessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, final int position) {
            super.layoutViews(msg, position);
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, final int position) {
            // Guards against a non-custom message reaching this drawer, since getCustomElem would
            // carry no payload.
            if(messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
            CreateGroupSuccessMessage data = null;
            try {
                // The payload is parsed again here because HelloMessageInfo stores only the
                // summary text, not the parsed object.
                data = new Gson().fromJson(new String(customElem.getData()), CreateGroupSuccessMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            MyLog.print("NotFriController onDraw data:"+data);

            // 错误或者不支持，在内部处理
            if (data == null) {
                // On a missing or unsupported payload the holder's content is left unfilled;
                // nothing is thrown.
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (!data.businessID.equals("createSuccess")) {
                DemoLog.w(TAG, "unsupported version: " + data);
            } else {
                // 视图由 CreateGroupSuccessTIMUIController 填充
                if (parent instanceof MessageBaseHolder) {
                    MyLog.print("NotFriController onDraw parent:"+parent);
                    // Only MessageBaseHolder exposes the item click listener, so other holder
                    // types are skipped and get no content view.
                    CreateGroupSuccessTIMUIController.onDraw(parent, data, position,
                            ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                }
            }
        }
    }


    static public class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo src) {
            // Returns the summary built in createCommonInfoFromTimMessage; null for any other info
            // type.
            if (src instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) src).getContent();
            }
            return null;
        }
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // This controller adds no entries to the input panel's extra actions.
        return null;
    }


}
