/*
 * A plain Gson data holder for the tea transfer payload carried as JSON in a custom message. Gson
 * creates it through the no-arg constructor, so the field defaults below apply to any key missing
 * from the JSON. TransTeaTIMUIController reads the package-private fields directly as well as
 * through the getters.
 */
package com.pritelor.hexun.helper;

public class TransTeaMessage {
    /**
     * The default equals the ID that the controllers accept, so a payload without this key still
     * matches.
     */
    String businessID = "transferPersonTea";      //业务ID
    /**
     * Compared with the MMKV "user_id" to tell whether the viewer is the sender.
     */
    int sendUserId = 0;
    String receiveNickName = "";
    /**
     * When non-empty it is shown as the subtitle in place of the default status text.
     */
    String washing = "";
    String sendNickName = "";
    int receiveUserId = 0;                    //收款人id
    /**
     * Shown through string concatenation, so float formatting applies: 5 is shown as "5.0".
     */
    float amount = 0;                            //支付金额
    /**
     * Passed as the "orderNo" extra when the bubble is clicked.
     */
    String orderNo = "";                    //订单号
    /**
     * When non-empty it is appended in parentheses to the tag line.
     */
    String groupNumber = "";                //群号


    public TransTeaMessage() {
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

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }
}
