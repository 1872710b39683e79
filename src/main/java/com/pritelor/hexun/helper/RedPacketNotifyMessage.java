/*
 * Holds the JSON payload of a red packet receipt notice, as Gson fills it in
 * RedPacketNotifyController. The controller reads businessID, both user ids and nicknames, isOver
 * and redNoticeShow to choose the notice sentence. The whole object also goes to
 * RedPacketNotifyTIMUIController for drawing. Field initializers act as defaults for keys missing
 * from the JSON.
 */
package com.pritelor.hexun.helper;

/**
 * 自定义的消息
 */
public class RedPacketNotifyMessage {
    /**
     * Compared with businessID by the parser and the drawer to accept a message.
     */
    public static final String BUSINESS_ID_NOTIFY = "RedReceive";

    String businessID = BUSINESS_ID_NOTIFY;
    int sendUserId = 0;
    String receiveNickName = "";
    String sendNickName = "";
    /**
     * Compared with the MMKV "user_id" value, as is sendUserId. The default 0 equals a missing
     * stored id.
     */
    int receiveUserId = 0;
    String orderNo = "";
    /**
     * Only the value 1 adds the all-taken clause, and only when the current user is the sender.
     */
    int isOver = 0;
    /**
     * The default 1 shows the notice to everyone unless the JSON gives another value.
     */
    int redNoticeShow = 1;
    int version = 0;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRedNoticeShow() {
        return redNoticeShow;
    }

    public void setRedNoticeShow(int redNoticeShow) {
        this.redNoticeShow = redNoticeShow;
    }
}
