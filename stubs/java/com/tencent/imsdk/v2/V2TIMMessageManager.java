// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    /** Receive option: messages of the conversation are not received. */
    static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;

    private final V2TIMManager im = V2TIMManager.getInstance();

    V2TIMMessageManager() {
    }

    // ---- creating ----------------------------------------------------------------------------

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage msg = createTextMessage(text);
        msg.groupAtUserList = atUserList == null ? null : new ArrayList<>(atUserList);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    /** A new, unsent message with the same content. */
    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        return new V2TIMMessage(message.elemType, message.elem);
    }

    // ---- sending and receiving -----------------------------------------------------------------

    /** Sends to a user (receiver) or a group (groupID): stored in the history, sender and time set. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (message == null || (!toGroup && (receiver == null || receiver.isEmpty()))) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no message, receiver or group");
            return null;
        }
        if (message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC || message.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message already sent");
            return null;
        }
        message.sender = a.userID;
        message.self = true;
        message.read = true;
        message.groupID = toGroup ? groupID : null;
        message.userID = toGroup ? null : receiver;
        if (message.elem instanceof V2TIMImageElem) {
            ((V2TIMImageElem) message.elem).upload();
        }
        if (onlineUserOnly) {
            message.timestamp = System.currentTimeMillis() / 1000;
        } else {
            im.store(a, message);
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (callback != null) {
            V2TIMManager.post(() -> callback.onProgress(100));
        }
        V2TIMManager.postValue(callback, message);
        if (!onlineUserOnly) {
            im.fireConversationChanged(message.conversationID());
        }
        return message.msgID;
    }

    /**
     * The way another user's message reaches the logged-in user: from sender, to the logged-in user
     * (groupID null) or to a group. Unread until marked read; message listeners hear it.
     */
    public void deliverMessage(V2TIMMessage message, String sender, String groupID) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            throw new IllegalStateException("not logged in");
        }
        message.sender = sender;
        message.self = a.userID.equals(sender);
        message.read = message.self;
        message.groupID = groupID;
        message.userID = groupID == null ? sender : null;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        Integer opt;
        synchronized (im) {
            opt = a.receiveOpts.get(message.conversationID());
        }
        if (opt != null && opt == V2TIM_NOT_RECEIVE_MESSAGE) {
            return;
        }
        if (message.elem instanceof V2TIMImageElem) {
            ((V2TIMImageElem) message.elem).upload();
        }
        im.store(a, message);
        im.fireNewMessage(message);
        im.fireConversationChanged(message.conversationID());
    }

    /**
     * The service's own side (its server API, which the app's backend calls): a custom message from sender to a user
     * (receiver) or into a group (groupID) for the members the caller names. Each of them keeps it (the sender too, as
     * its own), also a user who has not logged in yet; unread until marked read. If the logged-in user is one of them,
     * its message listeners hear it and its conversation changes.
     */
    public static void serviceSendCustomMessage(String sender, String receiver, String groupID, Collection<String> members, byte[] data) {
        V2TIMManager im = INSTANCE.im;
        Set<String> recipients = new LinkedHashSet<>();
        if (groupID != null) {
            recipients.addAll(members);
        } else {
            recipients.add(sender);
            recipients.add(receiver);
        }
        for (String userID : recipients) {
            V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
            message.sender = sender;
            message.self = userID.equals(sender);
            message.read = message.self;
            message.groupID = groupID;
            message.userID = groupID != null ? null : message.self ? receiver : sender;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            V2TIMManager.Account a;
            synchronized (im) {
                a = im.accountOf(userID);
                Integer opt = a.receiveOpts.get(message.conversationID());
                if (!message.self && opt != null && opt == V2TIM_NOT_RECEIVE_MESSAGE) {
                    continue;
                }
                im.store(a, message);
            }
            if (a == im.account) {
                im.fireNewMessage(message);
                im.fireConversationChanged(message.conversationID());
            }
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !im.msgListeners.contains(listener)) {
            im.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        im.msgListeners.remove(listener);
    }

    // ---- local storage -------------------------------------------------------------------------

    public String insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, userID, null, sender, callback);
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, null, groupID, sender, callback);
    }

    private String insert(V2TIMMessage msg, String userID, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (msg == null || (userID == null && groupID == null) || msg.msgID != null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no message or target, or message already stored");
            return null;
        }
        msg.userID = userID;
        msg.groupID = groupID;
        msg.sender = sender;
        msg.self = a.userID.equals(sender);
        msg.read = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        im.store(a, msg);
        V2TIMManager.postValue(callback, msg);
        im.fireConversationChanged(msg.conversationID());
        return msg.msgID;
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(msg);
        deleteMessages(list, callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Set<String> changed = new LinkedHashSet<>();
        for (V2TIMMessage m : messages) {
            if (m == null || m.msgID == null || !im.remove(a, m)) {
                V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message not stored");
                im.fireConversationChanged(changed);
                return;
            }
            changed.add(m.conversationID());
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged(changed);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = "group_" + groupID;
        synchronized (im) {
            a.messages.removeAll(im.messagesOf(a, id));
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged(id);
    }

    /** Up to count messages of the chat older than lastMsg (null: the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> all = im.messagesOf(a, conversationID);
        List<V2TIMMessage> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            if (lastMsg == null || all.get(i).seq < lastMsg.seq) {
                result.add(all.get(i));
            }
        }
        V2TIMManager.postValue(callback, result);
    }

    /**
     * Searches the stored messages by keywords (text and custom data), conversation, senders and types,
     * newest first. With a conversationID: one item holding the requested page (pageSize 0: all) and
     * totalCount = matching messages; without: one item per conversation, totalCount = conversations.
     */
    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> all;
        synchronized (im) {
            all = new ArrayList<>(a.messages);
        }
        Map<String, List<V2TIMMessage>> byConversation = new LinkedHashMap<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            V2TIMMessage m = all.get(i);
            if (matches(m, param)) {
                List<V2TIMMessage> list = byConversation.get(m.conversationID());
                if (list == null) {
                    list = new ArrayList<>();
                    byConversation.put(m.conversationID(), list);
                }
                list.add(m);
            }
        }
        List<V2TIMMessageSearchResultItem> items = new ArrayList<>();
        int total;
        if (param.getConversationID() != null && !param.getConversationID().isEmpty()) {
            List<V2TIMMessage> found = byConversation.get(param.getConversationID());
            total = found == null ? 0 : found.size();
            if (found != null) {
                int size = param.getPageSize();
                int from = size <= 0 ? 0 : Math.min(found.size(), param.getPageIndex() * size);
                int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
                items.add(new V2TIMMessageSearchResultItem(param.getConversationID(), total, new ArrayList<>(found.subList(from, to))));
            }
        } else {
            total = byConversation.size();
            for (Map.Entry<String, List<V2TIMMessage>> e : byConversation.entrySet()) {
                items.add(new V2TIMMessageSearchResultItem(e.getKey(), e.getValue().size(), e.getValue()));
            }
            int size = param.getPageSize();
            if (size > 0) {
                int from = Math.min(items.size(), param.getPageIndex() * size);
                items = new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
            }
        }
        V2TIMManager.postValue(callback, new V2TIMMessageSearchResult(total, items));
    }

    private static boolean matches(V2TIMMessage m, V2TIMMessageSearchParam p) {
        if (p.getConversationID() != null && !p.getConversationID().isEmpty() && !p.getConversationID().equals(m.conversationID())) {
            return false;
        }
        if (p.getSenderUserIDList() != null && !p.getSenderUserIDList().isEmpty() && !p.getSenderUserIDList().contains(m.sender)) {
            return false;
        }
        if (p.getMessageTypeList() != null && !p.getMessageTypeList().isEmpty() && !p.getMessageTypeList().contains(m.elemType)) {
            return false;
        }
        List<String> keywords = p.getKeywordList();
        if (keywords == null || keywords.isEmpty()) {
            return true;
        }
        String text;
        if (m.elem instanceof V2TIMTextElem) {
            text = ((V2TIMTextElem) m.elem).getText();
        } else if (m.elem instanceof V2TIMCustomElem && ((V2TIMCustomElem) m.elem).getData() != null) {
            text = new String(((V2TIMCustomElem) m.elem).getData());
        } else {
            return false;
        }
        text = text == null ? "" : text.toLowerCase(Locale.ROOT);
        boolean all = p.getKeywordListMatchType() == V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND;
        for (String k : keywords) {
            boolean hit = text.contains(k.toLowerCase(Locale.ROOT));
            if (hit && !all) {
                return true;
            }
            if (!hit && all) {
                return false;
            }
        }
        return all;
    }

    // ---- read state and receive options ----------------------------------------------------------

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (V2TIMMessage m : im.messagesOf(a, conversationID)) {
            m.read = true;
        }
        V2TIMManager.postSuccess(callback);
        im.fireConversationChanged(conversationID);
    }

    /** opt 0: receive and notify, 1: do not receive, 2: receive without notice. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            for (String id : userIDList) {
                a.receiveOpts.put("c2c_" + id, opt);
            }
        }
        V2TIMManager.postSuccess(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager.Account a = im.account;
        if (a == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            a.receiveOpts.put("group_" + groupID, opt);
        }
        V2TIMManager.postSuccess(callback);
    }
}
