/*
 * Carries the transfer message's JSON payload, which Gson fills into these package-private fields
 * by name, so JSON keys must match the field names. Any key missing from the JSON keeps its
 * initialiser value, so a payload without businessID still reads as "transferPerson".
 */
package com.pritelor.hexun.helper;

/**
 * 转分消息的自定义消息体。
 */
public class TransMoneyMessage {
    // 当前消息对应的版本和业务 ID
    String businessID = "transferPerson";
    int version = 0;

    // 转账消息
    int sendUserId = 0;//转账人id
    String sendNickName = "";//转账人昵称

    String receiveNickName = "";//收款人昵称
    /**
     * Compared with the stored user_id to tell whether the current user is the receiver in a group
     * chat, and passed as receiverId to the detail screen.
     */
    int receiveUserId = 0;//收款人id

    /**
     * Shown through string concatenation, so 5 renders as "5.0" and 12.5 as "12.5".
     */
    float amount = 0.0f;//转账金额
    /**
     * When empty, the bubble subtitle falls back to a status text chosen by the viewer's role.
     */
    String washing = "";//收款说明
    /**
     * Passed as the orderNo extra when the bubble is tapped.
     */
    String orderNo = "";//转账凭证，交易Id
    /**
     * When non-empty it is appended in parentheses to the bubble's tag text.
     */
    String groupNumber = "";//群号


    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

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

    public String getWashing() {
        return washing;
    }

    public void setWashing(String washing) {
        this.washing = washing;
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

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
