package com.pritelor.hexun.event;

/*
*刷新用户标签
* */
public class RefreshTagUserList {
}
