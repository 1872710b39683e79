package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.hexun.R;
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
 * 同意添加好友后的打招呼消息的解析与展示
 */
public class CustomHelloController implements TUIChatControllerListener {
    private static final String TAG = CustomHelloController.class.getSimpleName();

    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo info) {
            if (info instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) info).getContent();
            }
            return null;
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position) {

            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            // 自定义消息
            V2TIMCustomElem customElem = info.getTimMessage().getCustomElem();

            CustomHelloMessage data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
            } else if (data.businessID.equals("hello_msg")) {

                if (parent instanceof MessageBaseHolder) {
                    CustomHelloTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), info);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    static class HelloViewHolder extends NoUserMessageCustomHolder {
        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HelloMessageInfo extends MessageInfo {
        public static final int MSG_TYPE_HELLO = 100002;

        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            CustomHelloMessage data = null;
            try {
                data = new Gson().fromJson(new String(customElem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (data == null) {
                return null;
            }

            if (TextUtils.equals(data.businessID, "hello_msg")) {
                HelloMessageInfo msg = new HelloMessageInfo();
                msg.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                MessageInfoUtil.setMessageInfoCommonAttributes(msg, v2TIMMessage);
                Context context = TUIKit.getAppContext();
                if (context != null) {
                    msg.setExtra(context.getString(R.string.custom_msg));
                }
                msg.setContent(data.getText());
                return msg;
            }
        }
        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO: {
                if (parent == null) {
                    return null;
                }
                View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                return new HelloViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo info, int position) {
        if (baseHolder instanceof ICustomMessageViewGroup && info instanceof HelloMessageInfo) {
            ICustomMessageViewGroup messageCustomHolder = (ICustomMessageViewGroup) baseHolder;
            MessageInfo messageInfo = (MessageInfo) info;
            CustomMessageDraw draw = new CustomMessageDraw();
            draw.onDraw(messageCustomHolder, messageInfo, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }
}
