// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// An in-process IM service seen by one logged-in user: users' profiles, groups and their members'
// name cards are the service's; messages, conversations (pin, receive options) and friend remarks
// belong to the logged-in user. Callbacks and listeners run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager instance = new V2TIMManager();
    private static Handler mainHandler;

    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> nameCards = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    volatile Account account;
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private long seq;

    /** One user's side of the service. */
    static final class Account {
        final String userID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        final Set<String> conversations = new LinkedHashSet<>();
        final Set<String> pinned = new HashSet<>();
        final Map<String, Integer> receiveOpts = new HashMap<>();
        final Map<String, String> remarks = new HashMap<>();
        final Set<String> groups = new LinkedHashSet<>();

        Account(String userID) {
            this.userID = userID;
        }
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            postError(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            postError(callback, 70001, "userSig is empty");
            return;
        }
        synchronized (this) {
            account = accountOf(userID);
            user(userID);
        }
        postSuccess(callback);
        fireConversationChanged((Collection<String>) null);
    }

    public void logout(V2TIMCallback callback) {
        if (account == null) {
            postError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        account = null;
        postSuccess(callback);
        fireConversationChanged((Collection<String>) null);
    }

    public String getLoginUser() {
        Account a = account;
        return a == null ? null : a.userID;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (userIDList == null || userIDList.isEmpty()) {
            postError(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                V2TIMUserFullInfo u = user(id);
                V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
                copy.userID = u.userID;
                copy.setNickname(u.getNickName());
                copy.setFaceUrl(u.getFaceUrl());
                result.add(copy);
            }
        }
        postValue(callback, result);
    }

    /** The service's own side (its server API, which the app's backend calls): a user's profile as others see it. */
    public static void serviceSetUserProfile(String userID, String nickName, String faceUrl) {
        synchronized (instance) {
            V2TIMUserFullInfo u = instance.user(userID);
            u.setNickname(nickName);
            u.setFaceUrl(faceUrl);
        }
    }

    // ---- state, for the managers ------------------------------------------------------------

    synchronized V2TIMUserFullInfo user(String userID) {
        V2TIMUserFullInfo u = users.get(userID);
        if (u == null) {
            u = new V2TIMUserFullInfo();
            u.userID = userID;
            users.put(userID, u);
        }
        return u;
    }

    /** A user's side of the service, made at its first login or at the first message the service keeps for it. */
    synchronized Account accountOf(String userID) {
        Account a = accounts.get(userID);
        if (a == null) {
            a = new Account(userID);
            accounts.put(userID, a);
        }
        return a;
    }

    synchronized V2TIMGroupInfo group(String groupID) {
        V2TIMGroupInfo g = groups.get(groupID);
        if (g == null) {
            g = new V2TIMGroupInfo();
            g.setGroupID(groupID);
            groups.put(groupID, g);
        }
        return g;
    }

    synchronized String nameCard(String groupID, String userID) {
        Map<String, String> cards = nameCards.get(groupID);
        return cards == null ? null : cards.get(userID);
    }

    synchronized void setNameCard(String groupID, String userID, String nameCard) {
        Map<String, String> cards = nameCards.get(groupID);
        if (cards == null) {
            cards = new HashMap<>();
            nameCards.put(groupID, cards);
        }
        cards.put(userID, nameCard);
    }

    /** Adds a message to the logged-in user's store, opening its conversation. */
    synchronized void store(Account a, V2TIMMessage msg) {
        if (msg.msgID == null) {
            msg.msgID = a.userID + "-" + System.currentTimeMillis() + "-" + (seq + 1);
        }
        msg.seq = ++seq;
        msg.timestamp = System.currentTimeMillis() / 1000;
        a.messages.add(msg);
        a.conversations.add(msg.conversationID());
        if (msg.sender != null) {
            user(msg.sender);
        }
        if (msg.groupID != null) {
            group(msg.groupID);
            a.groups.add(msg.groupID);
        } else {
            user(msg.userID);
        }
    }

    synchronized boolean remove(Account a, V2TIMMessage msg) {
        for (int i = 0; i < a.messages.size(); i++) {
            if (a.messages.get(i).msgID.equals(msg.msgID)) {
                a.messages.remove(i);
                return true;
            }
        }
        return false;
    }

    synchronized List<V2TIMMessage> messagesOf(Account a, String conversationID) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : a.messages) {
            if (m.conversationID().equals(conversationID)) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized V2TIMConversation conversation(Account a, String id) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = id;
        if (id.startsWith("group_")) {
            c.type = V2TIMConversation.V2TIM_GROUP;
            c.groupID = id.substring("group_".length());
            V2TIMGroupInfo g = group(c.groupID);
            c.showName = g.getGroupName() != null && !g.getGroupName().isEmpty() ? g.getGroupName() : c.groupID;
            c.faceUrl = g.getFaceUrl();
        } else {
            c.type = V2TIMConversation.V2TIM_C2C;
            c.userID = id.substring("c2c_".length());
            V2TIMUserFullInfo u = user(c.userID);
            String remark = a.remarks.get(c.userID);
            c.showName = remark != null && !remark.isEmpty() ? remark
                    : u.getNickName() != null && !u.getNickName().isEmpty() ? u.getNickName() : c.userID;
            c.faceUrl = u.getFaceUrl();
        }
        for (V2TIMMessage m : messagesOf(a, id)) {
            c.lastMessage = m;
            if (!m.read && !m.self && !m.excludedFromUnreadCount) {
                c.unreadCount++;
            }
        }
        c.pinned = a.pinned.contains(id);
        return c;
    }

    /** The logged-in user's conversations: pinned first, then the latest message first. */
    synchronized List<V2TIMConversation> conversations(Account a) {
        List<V2TIMConversation> list = new ArrayList<>();
        for (String id : a.conversations) {
            list.add(conversation(a, id));
        }
        list.sort((x, y) -> {
            if (x.pinned != y.pinned) {
                return x.pinned ? -1 : 1;
            }
            return Long.compare(y.lastMessage == null ? 0 : y.lastMessage.seq, x.lastMessage == null ? 0 : x.lastMessage.seq);
        });
        return list;
    }

    /** Tells the conversation listeners (main thread) that these conversations changed; null: all of them. */
    void fireConversationChanged(Collection<String> ids) {
        Account a = account;
        final List<V2TIMConversation> changed = new ArrayList<>();
        if (a != null) {
            synchronized (this) {
                for (String id : ids == null ? a.conversations : ids) {
                    changed.add(conversation(a, id));
                }
            }
        }
        for (final V2TIMConversationListener l : conversationListeners) {
            post(() -> l.onConversationChanged(changed));
        }
    }

    void fireConversationChanged(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        fireConversationChanged(ids);
    }

    void fireNewMessage(final V2TIMMessage msg) {
        for (final V2TIMAdvancedMsgListener l : msgListeners) {
            post(() -> l.onRecvNewMessage(msg));
        }
    }

    // ---- main thread ----------------------------------------------------------------------------

    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    static void postSuccess(final V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static void postError(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static <T> void postValue(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void postError(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
