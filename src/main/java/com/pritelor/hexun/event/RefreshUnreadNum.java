package com.pritelor.hexun.event;

/*
*刷新消息未读数
* */
public class RefreshUnreadNum {
}
