// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/** The chat screen's body: the open chat's messages above the input. */
public class ChatLayout extends LinearLayout {
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatManagerKit kit;
    private ChatProvider provider;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** Opens the chat: its stored messages, then new ones as they come; scrolls to its locate message. */
    public void setChatInfo(final ChatInfo chatInfo) {
        if (kit != null) {
            kit.destroyChat();
        }
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            GroupChatManagerKit.getInstance().setChatLayout(this);
            kit = GroupChatManagerKit.getInstance();
        } else {
            kit = C2CChatManagerKit.getInstance();
        }
        kit.loadChatMessages(chatInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                int position = ((ChatProvider) data).getDataSource().size() - 1;
                if (chatInfo.getLocateTimMessage() != null) {
                    for (int i = 0; i < ((ChatProvider) data).getDataSource().size(); i++) {
                        MessageInfo m = ((ChatProvider) data).getDataSource().get(i);
                        if (chatInfo.getLocateTimMessage().getMsgID() != null && chatInfo.getLocateTimMessage().getMsgID().equals(m.getId())) {
                            position = i;
                        }
                    }
                }
                if (position >= 0) {
                    messageLayout.scrollToPosition(position);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
        provider = kit.getmCurrentProvider();
        MessageListAdapter adapter = new MessageListAdapter(messageLayout, provider);
        messageLayout.setAdapter(adapter);
        provider.setAdapter(adapter);
    }

    /** Sends into the open chat (retry: a message that failed). */
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (kit == null) {
            return;
        }
        kit.sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                messageLayout.scrollToPosition(kit.getmCurrentProvider().getDataSource().size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
        messageLayout.scrollToPosition(kit.getmCurrentProvider().getDataSource().size() - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a page moved to another parent (e.g. the swipe-back layer) stays open: only its closing page
        // closes the chat, unless another chat has been opened since
        if (kit != null && getContext() instanceof Activity && ((Activity) getContext()).isFinishing()
                && kit.getmCurrentProvider() == provider) {
            kit.destroyChat();
        }
    }
}
