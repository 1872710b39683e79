// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The open chat of one kind (C2C or group): its provider, its history, sending and receiving. */
public abstract class ChatManagerKit {
    protected ChatProvider mCurrentProvider = new ChatProvider();
    protected ChatInfo mCurrentChatInfo;

    protected ChatManagerKit() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (isCurrentChat(msg)) {
                    mCurrentProvider.addMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(msg), false);
                    markRead();
                }
            }
        });
    }

    protected abstract boolean isGroup();

    public ChatProvider getmCurrentProvider() {
        return mCurrentProvider;
    }

    /** Opens a chat: a new provider with its stored history, marked read. */
    public void loadChatMessages(ChatInfo chatInfo, final IUIKitCallBack callBack) {
        mCurrentChatInfo = chatInfo;
        final ChatProvider provider = new ChatProvider();
        mCurrentProvider = provider;
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                List<MessageInfo> infos = new ArrayList<>();
                for (V2TIMMessage m : msgs) {
                    MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m);
                    if (info != null) {
                        infos.add(info);
                    }
                }
                Collections.reverse(infos);
                provider.addMessageList(infos, true);
                markRead();
                if (callBack != null) {
                    callBack.onSuccess(provider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ChatManagerKit", code, desc);
                }
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null, cb);
        }
    }

    /** Closes the chat (its list stays until another opens). */
    public void destroyChat() {
        mCurrentChatInfo = null;
    }

    /** Sends into the open chat: shown at once as sending, then as sent or failed. */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || message == null) {
            if (callBack != null) {
                callBack.onError("ChatManagerKit", -1, "no open chat or no message");
            }
            return;
        }
        message.setSelf(true);
        message.setGroup(isGroup());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        final ChatProvider provider = mCurrentProvider;
        if (retry) {
            provider.updateMessageInfo(message);
        } else {
            provider.addMessageInfo(message, false);
        }
        String id = mCurrentChatInfo.getId();
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), isGroup() ? null : id, isGroup() ? id : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        MessageInfoUtil.setMessageInfoCommonAttributes(message, v2TIMMessage);
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        provider.updateMessageInfo(message);
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        provider.updateMessageInfo(message);
                        if (callBack != null) {
                            callBack.onError("ChatManagerKit", code, desc);
                        }
                    }
                });
    }

    private boolean isCurrentChat(V2TIMMessage msg) {
        if (mCurrentChatInfo == null || mCurrentChatInfo.getId() == null) {
            return false;
        }
        return isGroup() ? mCurrentChatInfo.getId().equals(msg.getGroupID())
                : msg.getGroupID() == null && mCurrentChatInfo.getId().equals(msg.getUserID());
    }

    private void markRead() {
        if (mCurrentChatInfo == null) {
            return;
        }
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mCurrentChatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), null);
        }
    }
}
