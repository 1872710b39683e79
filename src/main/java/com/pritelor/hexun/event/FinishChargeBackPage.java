package com.pritelor.hexun.event;

/*
*未完成充值，关闭充值页面
* */
public class FinishChargeBackPage {
}
