package com.pritelor.hexun.event;

/*
*刷新聊天会话记录
* */
public class RefreshChatRec {
}
