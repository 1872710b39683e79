package com.pritelor.hexun.event;

/*
*结束提现页面
* */
public class FinishTiXianPage {
}
