package com.pritelor.hexun.event;

/*
*刷新新增的群聊
* */
public class RefreshIncreaseGroup {
}
