// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKitListenerManager {
    private static final TUIKitListenerManager instance = new TUIKitListenerManager();

    private final List<TUIChatControllerListener> chatListeners = new CopyOnWriteArrayList<>();
    private final List<TUIConversationControllerListener> conversationListeners = new CopyOnWriteArrayList<>();

    public static TUIKitListenerManager getInstance() {
        return instance;
    }

    public void addChatListener(TUIChatControllerListener listener) {
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public void addConversationListener(TUIConversationControllerListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public List<TUIChatControllerListener> getTUIChatListeners() {
        return chatListeners;
    }

    public List<TUIConversationControllerListener> getTUIConversationListeners() {
        return conversationListeners;
    }
}
