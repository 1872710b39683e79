package com.pritelor.hexun.event;

/*
*点击被屏蔽的群聊图标（发红包），发送的结果返回
* */
public class BackSendGroupRedPacket {
}
