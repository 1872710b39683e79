package com.pritelor.hexun.event;

/*
*刷新关注和粉丝
* */
public class RefreshChatRel {
}
