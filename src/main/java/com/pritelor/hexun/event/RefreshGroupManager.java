package com.pritelor.hexun.event;

/*
*更新群管理员
* */
public class RefreshGroupManager {
}
