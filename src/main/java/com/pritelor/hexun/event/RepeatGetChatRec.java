package com.pritelor.hexun.event;

/*
*堆栈，再次加载会话和聊天记录
* */
public class RepeatGetChatRec {
}
