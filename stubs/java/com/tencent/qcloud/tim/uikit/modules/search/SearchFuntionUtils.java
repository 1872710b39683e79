// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.search;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class SearchFuntionUtils {

    /** A message as one line of text: its text, or how the app's controllers word a custom one, or its placeholder. */
    public static String getMessageText(V2TIMMessage msg) {
        if (msg.getTextElem() != null) {
            return msg.getTextElem().getText();
        }
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg);
        if (info == null) {
            return "";
        }
        for (TUIConversationControllerListener l : TUIKitListenerManager.getInstance().getTUIConversationListeners()) {
            CharSequence s = l.getConversationDisplayString(info);
            if (s != null) {
                return s.toString();
            }
        }
        return info.getExtra() == null ? "" : info.getExtra().toString();
    }
}
