/*
 * Turns IM custom messages whose JSON payload has businessID "groupRed" into chat items and
 * conversation-list text. createCommonInfoFromTimMessage parses the payload with Gson and wraps
 * the message in a HelloMessageInfo tagged with view type MSG_TYPE_HELLO. It sets that info's text
 * from the first row cached in Room for the packet's order number. createCommonViewHolder inflates
 * a 220dp-wide holder for that view type. bindCommonViewHolder passes the holder to
 * CustomMessageDraw, which parses the raw JSON again and hands it to
 * RedPacketTIMUIController.onDraw. HelloConversationController returns the stored text for the
 * conversation list.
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
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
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
 * 红包消息的解析与展示
 */
public class RedPacketController implements TUIChatControllerListener {

    private final static String TAG = RedPacketController.class.getSimpleName();

    // 解析业务自己定义的IM消息
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Only custom elements carry a JSON payload. For any other element this returns null, so
        // no info is built for the message.
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElement = timMessage.getCustomElem();
        if (customElement == null || customElement.getData() == null) {
            return null;
        }

        RedPacketMessage data = null;
        try {
            // The payload bytes are decoded with the platform default charset. A Gson parse error
            // is logged and yields null, and empty input also gives null, which the next check
            // catches.
            data = new Gson().fromJson(new String(customElement.getData()), RedPacketMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(customElement.getData()) + " " + e.getMessage());
            return null;
        }
        // TextUtils.equals is null-safe, so a payload whose businessID is JSON null is rejected
        // here instead of throwing.
        if (data == null || !TextUtils.equals(data.businessID, RedPacketMessage.BUSINESS_ID_RED)) {
            return null;
        }
        HelloMessageInfo info = new HelloMessageInfo();
        // This view type is the only one createCommonViewHolder matches. Without it no holder
        // would be made for this info.
        info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
        MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
        Context ctx = TUIKit.getAppContext();
        // The extra text is set only when TUIKit has an app context.
        if (ctx != null){
            info.setExtra(ctx.getString(R.string.custom_msg));
        }

        // Only the first cached row is read. State 1, 2 or 3 selects a fixed status label. Any
        // other state, or no row, shows REDPACKAGE_KEY followed by the wishing, so a wishing of
        // "恭喜" gives "[红包]恭喜".
        List<RedStateCache> dbList = AppDataBase.getInstance(TUIKit.getAppContext()).redStateCacheDao()
                .getByOrderNo(data.getOrderNo());
        if (dbList!=null && dbList.size()>0){
            if (dbList.get(0).state == 1){
                info.setContent("[已领取]");
            }else if (dbList.get(0).state == 2){
                info.setContent("[红包已过期]");
            }else if (dbList.get(0).state == 3){
                info.setContent("[已被领完]");
            }else {
                info.setContent(RedPacketMessage.REDPACKAGE_KEY+data.getWishing());
            }
        }else {
            info.setContent(RedPacketMessage.REDPACKAGE_KEY+data.getWishing());
        }

        return info;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than MSG_TYPE_HELLO, or a null parent, gives a null holder.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null){
                    return null;
                }
                // The item is inflated without attaching it to the parent; the parent is used only
                // for layout params.
                View hello = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
                FrameLayout msgContent = hello.findViewById(R.id.msg_content_fl);
                // The content frame is fixed at 220dp, converted to pixels for the parent's
                // display. Its height is -2, which is WRAP_CONTENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.Companion.dpToPx(parent.getContext(),220), -2);
                msgContent.setLayoutParams(params);
                return new HelloViewHolder(hello);
        }

        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Returns false, leaving the item unbound, unless the holder is a custom view group and
        // the info came from this controller.
        if (!(baseViewHolder instanceof ICustomMessageViewGroup)) {
            return false;
        }
        if (!(baseInfo instanceof HelloMessageInfo)) {
            return false;
        }
        ICustomMessageViewGroup msgViewGroup = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo msg = (MessageInfo) baseInfo;
        // CustomMessageDraw holds no state, so a new one per bind costs only the allocation.
        CustomMessageDraw draw = new CustomMessageDraw();
        draw.onDraw(msgViewGroup, msg, position);
        return true;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    // 消息展示
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        /**
         * The JSON is parsed again from the raw TIM message rather than read from the info. A
         * parse failure falls through to the null check, which logs an error and draws nothing.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position) {
            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMMessage timMessage = info.getTimMessage();
            V2TIMCustomElem customElement = timMessage.getCustomElem();

            RedPacketMessage data = null;
            try {
                data = new Gson().fromJson(new String(customElement.getData()), RedPacketMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElement.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElement.getData()));
                return;
            }
            // Drawing happens only when businessID matches and the holder is a MessageBaseHolder.
            // That holder's item click listener and the message go to RedPacketTIMUIController.
            if (data.businessID.equals(RedPacketMessage.BUSINESS_ID_RED)) {
                if(parent instanceof MessageBaseHolder) {
                    RedPacketTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(),info);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    /**
     * Keeps the conversation-list text built in createCommonInfoFromTimMessage. It stays "" until
     * set.
     */
    static class HelloMessageInfo extends MessageInfo {
        /**
         * View type matched in createCommonViewHolder. The notify controller's own info uses
         * 100025.
         */
        public static final int MSG_TYPE_HELLO = 100024;

        private String content = "";

        public String getContent(){
            return content;
        }

        public void setContent(String content){
            this.content = content;
        }

    }

    /**
     * Adds nothing to MessageCustomHolder. It exists so createCommonViewHolder can return a custom
     * holder that bindCommonViewHolder accepts.
     */
    static class HelloViewHolder extends MessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Only this controller's nested HelloMessageInfo matches. The notify controller's
            // class of the same name is a different type, so for those this returns null.
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }
}
