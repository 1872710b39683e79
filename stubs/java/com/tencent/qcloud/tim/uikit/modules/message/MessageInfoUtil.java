// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    /** A new custom message from the app's JSON, to send: made as a received one is, so the controllers draw it. */
    public static MessageInfo buildCustomMessage(String data) {
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** A new unsent copy of a message, to forward. */
    public static MessageInfo buildForwardMessage(V2TIMMessage msg) {
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createForwardMessage(msg));
    }

    /**
     * The MessageInfo of a message: for custom data, the first registered chat controller that
     * knows it makes it; otherwise a plain text / image / video / custom one.
     */
    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage msg) {
        if (msg == null) {
            return null;
        }
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getTUIChatListeners()) {
                IBaseInfo info = l.createCommonInfoFromTimMessage(msg);
                if (info instanceof MessageInfo) {
                    return (MessageInfo) info;
                }
            }
        }
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, msg);
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(msg.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                break;
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(customMsgText());
        }
        return info;
    }

    /** Fills id, sender, group, self, time, status and group name card from the IM message. */
    public static void setMessageInfoCommonAttributes(MessageInfo info, V2TIMMessage msg) {
        info.setTimMessage(msg);
        info.setId(msg.getMsgID());
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender() != null ? msg.getSender() : msg.isSelf() ? V2TIMManager.getInstance().getLoginUser() : null);
        info.setGroup(msg.getGroupID() != null && !msg.getGroupID().isEmpty());
        info.setGroupNameCard(msg.getNameCard());
        info.setMsgTime(msg.getTimestamp() > 0 ? msg.getTimestamp() : System.currentTimeMillis() / 1000);
        switch (msg.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        }
    }

    private static String customMsgText() {
        Context context = TUIKit.getAppContext();
        return context == null ? null : context.getString(R.string.custom_msg);
    }
}
