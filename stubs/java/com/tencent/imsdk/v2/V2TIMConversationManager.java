// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Conversations "c2c_<userID>" / "group_<groupID>", opened by the first stored message. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    V2TIMConversationManager() {
    }

    /** count conversations from position nextSeq on, pinned first, then the latest first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = im.conversations(a);
        int from = (int) Math.min(all.size(), Math.max(0, nextSeq));
        int to = (int) Math.min(all.size(), (long) from + Math.max(0, count));
        V2TIMManager.postValue(callback, new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>();
        synchronized (im) {
            for (String id : conversationIDList) {
                if (a.conversations.contains(id)) {
                    list.add(im.conversation(a, id));
                }
            }
        }
        V2TIMManager.postValue(callback, list);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            if (!a.conversations.contains(conversationID)) {
                V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
                return;
            }
            if (isPinned) {
                a.pinned.add(conversationID);
            } else {
                a.pinned.remove(conversationID);
            }
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged(conversationID);
    }

    /** Deletes the conversation with its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            a.messages.removeAll(im.messagesOf(a, conversationID));
            a.conversations.remove(conversationID);
            a.pinned.remove(conversationID);
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged(new ArrayList<>());
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !im.conversationListeners.contains(listener)) {
            im.conversationListeners.add(listener);
        }
    }
}
