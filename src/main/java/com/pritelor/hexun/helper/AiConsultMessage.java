package com.pritelor.hexun.helper;

/**
 * AI客服回复消息
 */
public class AiConsultMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "AiReply";
    int id = 0;
    String msgContent = "";
    int version = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
