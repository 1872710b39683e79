package com.pritelor.hexun.event;

/*
* 刷新通知和交流群（联系人界面）
* */
public class RefreshContact {
}
