package com.pritelor.hexun.event;

/*
*刷新绑定的手机号
* */
public class RefreshUserPhone {
}
