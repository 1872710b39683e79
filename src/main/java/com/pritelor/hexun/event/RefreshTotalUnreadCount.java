package com.pritelor.hexun.event;

/*
*刷新未读数量
* */
public class RefreshTotalUnreadCount {
}
