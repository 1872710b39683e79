package com.pritelor.hexun.event;

/*
*刷新官册会员的状态
* */
public class RefreshVipState {
}
