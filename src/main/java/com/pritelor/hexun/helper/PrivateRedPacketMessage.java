/*
 * Data holder for the JSON payload of a sent red packet message, filled by Gson in
 * PrivateRedPacketController. Field names are the JSON keys. Keys absent from the payload keep
 * these initial values, while present keys overwrite them.
 */
package com.pritelor.hexun.helper;

public class PrivateRedPacketMessage {
    /**
     * Both parse paths compare this against "personRed". Because of this default, a payload with
     * no businessID key still counts as a sent red packet.
     */
    String businessID = "personRed";
    /**
     * Numeric fields missing from the JSON stay 0.
     */
    int sendUserId;
    String sendNickName="";
    int redType;
    /**
     * This is the key used to look up the cached claim state that chooses the conversation
     * summary.
     */
    String orderNo="";
    String redPrice="";
    int redNoticeShow;
    /**
     * This text is appended after "[红包]" when no known cached state applies.
     */
    String wishing="";
    int receiveType;
    String groupNumber="";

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

    public int getRedNoticeShow() {
        return redNoticeShow;
    }

    public void setRedNoticeShow(int redNoticeShow) {
        this.redNoticeShow = redNoticeShow;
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

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }
}
