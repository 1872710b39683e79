/*
 * Gson target for the JSON payload of a red packet claim notice, read by
 * PrivateRedPacketRecController. Keys missing from the payload keep the initial values below: ids
 * 0, strings empty, and businessID "personRedReceive".
 */
package com.pritelor.hexun.helper;

public class PrivateRedPacketRecMessage {

    /**
     * Because of this default, a payload without businessID still passes the controller's
     * "personRedReceive" check.
     */
    String businessID = "personRedReceive";
    /**
     * This id and sendUserId are compared with the MMKV "user_id" value to choose between the four
     * wordings of the notice.
     */
    int receiveUserId;
    /**
     * Nicknames are inserted directly into the notice text; when missing, they stay empty rather
     * than null.
     */
    String receiveNickName="";
    int sendUserId;
    String sendNickName="";
    String orderNo="";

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
}
