package com.pritelor.hexun.event;

/*
*刷新管理人数
* */
public class RefreshGroupManageNum {
}
