package com.pritelor.hexun.event;

/*
*更新群积分
* */
public class RefreshGroupScore {
}
