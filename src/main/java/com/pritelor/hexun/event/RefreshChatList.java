package com.pritelor.hexun.event;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/*
*聊天页插入一条消息
* */
public class RefreshChatList {
    private MessageInfo messageInfo;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
