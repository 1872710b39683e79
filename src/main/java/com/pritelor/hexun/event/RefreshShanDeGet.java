package com.pritelor.hexun.event;

/*
*查看我的闪德明细
* */
public class RefreshShanDeGet {
}
