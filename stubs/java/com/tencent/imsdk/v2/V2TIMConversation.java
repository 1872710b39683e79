// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

/** A snapshot of one conversation, derived from the logged-in user's stored messages. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;
    int unreadCount;
    boolean pinned;

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + conversationID + ", showName=" + showName + ", unread=" + unreadCount + ", pinned=" + pinned + "}";
    }
}
