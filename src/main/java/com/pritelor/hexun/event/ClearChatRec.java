package com.pritelor.hexun.event;

/*
*关闭聊天页面，清空会话和聊天记录
* */
public class ClearChatRec {
}
