package com.pritelor.hexun.event;

/*
*刷新群成员的数量
* */
public class RefreshGoupSize {
}
