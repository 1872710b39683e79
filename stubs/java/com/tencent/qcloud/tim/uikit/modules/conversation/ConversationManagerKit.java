// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The logged-in user's conversation list, reloaded whenever a conversation changes. */
public class ConversationManagerKit {
    private static final int PAGE = 100;
    private static ConversationManagerKit instance;

    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
        }
        return instance;
    }

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                loadConversation(0, null);
            }
        });
    }

    /** Loads a page of conversations from position nextSeq (0: the list anew). */
    public void loadConversation(final long nextSeq, final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                if (nextSeq == 0) {
                    conversations.clear();
                }
                conversations.addAll(result.getConversationList());
                for (Runnable l : changeListeners) {
                    l.run();
                }
                if (callBack != null) {
                    callBack.onSuccess(conversations);
                }
            }

            @Override
            public void onError(int code, String desc) {
                conversations.clear();
                for (Runnable l : changeListeners) {
                    l.run();
                }
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", code, desc);
                }
            }
        });
    }

    List<V2TIMConversation> getConversations() {
        return conversations;
    }

    void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }
}
