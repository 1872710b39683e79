/*
 * Plugs a personal-card custom message into the chat UI kit's controller hooks. An incoming
 * message whose custom element holds JSON with businessID "userprofile_msg" becomes a
 * HelloMessageInfo tagged with type 100006. The kit then asks createCommonViewHolder for a holder
 * of that type, and bindCommonViewHolder hands the pair to CustomMessageDraw. CustomMessageDraw
 * parses the JSON again and delegates the drawing to UserProfileTIMUIController.
 * HelloConversationController supplies the conversation-list preview for the same info type, and
 * the businessID and type code must agree across all these steps, or a step returns null or false
 * and the message is not handled here.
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

public class UserProfileController implements TUIChatControllerListener {

    private static final String TAG = UserProfileController.class.getSimpleName();

    /**
     * 将接收到的消息解析为自定义的消息实体，解析规则要与构建消息保持一致。
     * @param v2TIMMessage 默认消息实体
     * @return
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        // Only custom elements are considered. Every other element type yields null, as do missing
        // data, unparseable JSON and a different businessID.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            UserProfileMessage message = null;
            try {
                Gson gson = new Gson();
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android. A parse failure is only logged and leaves message null.
                message = gson.fromJson(new String(customElem.getData()),UserProfileMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            //判断具体消息类型，若为自定义的消息则返回新的自定义消息实体
            if (message != null && TextUtils.equals(message.businessID, "userprofile_msg")) {
                HelloMessageInfo info = new HelloMessageInfo();
                info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                // CustomMessageDraw later reads getTimMessage() from this info, so the raw
                // message's common attributes are copied onto it here.
                MessageInfoUtil.setMessageInfoCommonAttributes(info, v2TIMMessage);
                Context context = TUIKit.getAppContext();
                if (context != null) {
                    // Extra gets the generic custom-message string when an app context is
                    // available. Content holds the card label that the preview and summary use.
                    info.setExtra(context.getString(R.string.custom_msg));
                }
                info.setContent("[个人名片]");
                return info;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 根据不同的消息类型构造气泡布局
     * @param parent 父容器
     * @param viewType 消息的类型，参考MessageBaseHolder支持类型和自定义类型
     * @return
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only the card type gets a holder; any other view type, or a null parent, yields null.
        if(viewType != HelloMessageInfo.MSG_TYPE_HELLO){
            return null;
        }
        if (parent == null) {
            return null;
        }
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
        FrameLayout frameLayout = view.findViewById(R.id.msg_content_fl);
        // The content frame is fixed at 220 dp wide, converted to pixels with the parent's
        // context, and its height wraps the content.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.Companion.dpToPx(parent.getContext(),220), LinearLayout.LayoutParams.WRAP_CONTENT));
        HelloViewHolder helloViewHolder = new HelloViewHolder(view);
        return helloViewHolder;
    }

    /**
     * 绑定布局
     * @param baseViewHolder viewHolder实例
     * @param baseInfo 消息实体
     * @param position 消息的位置
     * @return
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Anything other than a custom-message view group paired with a card info returns false,
        // meaning this controller did not draw it.
        if (!(baseViewHolder instanceof ICustomMessageViewGroup) || !(baseInfo instanceof HelloMessageInfo)) {
            return false;
        }
        ICustomMessageViewGroup viewGroup = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo messageInfo = (MessageInfo) baseInfo;
        // A fresh drawer is created on every bind; it holds no state between calls.
        CustomMessageDraw customMessageDraw = new CustomMessageDraw();
        customMessageDraw.onDraw(viewGroup, messageInfo, position);
        return true;
    }

        @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Registers no extra actions.
        return null;
    }

    /**
     * HelloMessageInfo会与HelloViewHolder绑定
     */
    static class HelloMessageInfo extends MessageInfo {
        /**
         * View-type code shared by createCommonInfoFromTimMessage and createCommonViewHolder. It
         * must stay distinct from other controllers' codes, such as VideoController's 100029, so
         * each type gets its own holder.
         */
        public static final int MSG_TYPE_HELLO = 100006;
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 绘制接口实现类，构造具体的气泡布局
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            // Non-custom messages are left undrawn.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();

            UserProfileMessage message = null;
            try {
                Gson gson = new Gson();
                // The JSON is parsed again here because the info keeps only a display label, not
                // the parsed card.
                message = gson.fromJson(new String(customElem.getData()),UserProfileMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            //将解析的实体与视图绑定，并与事件绑定
            if (message == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else {
                // Call your function according to your BusinessID

                if(message.businessID.equals("userprofile_msg")){
                    if (parent instanceof MessageBaseHolder) {
                        // Passes the holder's listener when the holder is a MessageBaseHolder, and
                        // null otherwise; UserProfileTIMUIController.onDraw does not read that
                        // argument.
                        UserProfileTIMUIController.onDraw(parent, message, position,
                                ((MessageBaseHolder) parent).getOnItemClickListener(), messageInfo);
                    } else {
                        UserProfileTIMUIController.onDraw(parent, message, position, null, messageInfo);
                    }
                } else {
                    DemoLog.w(TAG, "unsupported version: " + message);
                }
            }

        }
    }

    /**
     * Adds nothing to MessageCustomHolder; it gives the card type its own holder class.
     */
    static class HelloViewHolder extends MessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 最近聊天页会话的显示名称
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            if (baseInfo instanceof HelloMessageInfo) {
                // Preview text for the conversation list; every other info type returns null.
                return "[名片消息]";
            }
            return null;
        }
    }


}
