// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.List;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    final int elemType;
    final V2TIMElem elem;
    List<String> groupAtUserList;
    String msgID;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    long seq;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean self = true;
    boolean read = true;
    boolean excludedFromUnreadCount;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMVideoElem getVideoElem() {
        return elemType == V2TIM_ELEM_TYPE_VIDEO ? (V2TIMVideoElem) elem : null;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** C2C: the other party; null for a group message. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public void setExcludedFromUnreadCount(boolean excludedFromUnreadCount) {
        this.excludedFromUnreadCount = excludedFromUnreadCount;
    }

    /** The sender's profile and, as the logged-in user sees it, remark and group name card. */
    public String getNickName() {
        V2TIMUserFullInfo user = V2TIMManager.getInstance().users.get(sender);
        return user == null ? null : user.getNickName();
    }

    public String getFaceUrl() {
        V2TIMUserFullInfo user = V2TIMManager.getInstance().users.get(sender);
        return user == null ? null : user.getFaceUrl();
    }

    public String getFriendRemark() {
        V2TIMManager.Account account = V2TIMManager.getInstance().account;
        return account == null || sender == null ? null : account.remarks.get(sender);
    }

    public String getNameCard() {
        return groupID == null || sender == null ? null : V2TIMManager.getInstance().nameCard(groupID, sender);
    }

    String conversationID() {
        return groupID != null ? "group_" + groupID : "c2c_" + userID;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", groupID=" + groupID
                + ", timestamp=" + timestamp + ", elemType=" + elemType + ", status=" + status + ", elem=" + elem + "}";
    }
}
