package com.pritelor.hexun.event;

/*
*刷新会话未读状态
* */
public class RefreshRecState {
}
