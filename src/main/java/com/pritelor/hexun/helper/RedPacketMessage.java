/*
 * Holds the JSON payload of a red packet custom message as Gson fills it in RedPacketController,
 * which reads businessID, orderNo and wishing. The whole object is also passed on to
 * RedPacketTIMUIController for drawing. Because the class has a no-arg constructor, Gson runs the
 * field initializers, so a key missing from the JSON keeps the default shown here. The fields are
 * package-private and are read directly by the controller.
 */
package com.pritelor.hexun.helper;

/**
 * 自定义的消息
 */
public class RedPacketMessage {
    
    // businessID用来区分是哪种类型的自定义消息
    public static final String BUSINESS_ID_RED = "groupRed";
    /**
     * Prefix put before the wishing text when no cached state overrides the conversation text.
     */
    public static final String REDPACKAGE_KEY = "[红包]";

    /**
     * Compared with BUSINESS_ID_RED by both the parser and the drawer. Any other value makes them
     * ignore the message.
     */
    String businessID = BUSINESS_ID_RED;
    int sendUserId = 0;
    String sendNickName = "";
    int redType = 2;
    /**
     * Key for the Room state cache lookup. When absent from the JSON it stays "" and is looked up
     * as such.
     */
    String orderNo = "";
    String redPrice = "";
    /**
     * Appended after REDPACKAGE_KEY. An absent wishing leaves just the prefix.
     */
    String wishing = "";
    int receiveType = 1;
    int status = 0;
    int redNoticeShow = 1;
    int showRedPrice = 0;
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

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public int getRedType() {
        return redType;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRedPrice() {
        return redPrice;
    }

    public void setRedPrice(String redPrice) {
        this.redPrice = redPrice;
    }

    public String getWishing() {
        return wishing;
    }

    public void setWishing(String wishing) {
        this.wishing = wishing;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRedNoticeShow() {
        return redNoticeShow;
    }

    public void setRedNoticeShow(int redNoticeShow) {
        this.redNoticeShow = redNoticeShow;
    }

    public int getShowRedPrice() {
        return showRedPrice;
    }

    public void setShowRedPrice(int showRedPrice) {
        this.showRedPrice = showRedPrice;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
