package com.pritelor.hexun.event;

/*
*刷新主页面未读数
* */
public class RefreshMainUnreadNumNew {
}
