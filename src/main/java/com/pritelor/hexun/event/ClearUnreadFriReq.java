package com.pritelor.hexun.event;

/*
*清空通知的未读好友申请数
* */
public class ClearUnreadFriReq {
}
