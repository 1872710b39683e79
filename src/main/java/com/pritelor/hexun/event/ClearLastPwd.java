package com.pritelor.hexun.event;

/*
*清除上次的支付密码
* */
public class ClearLastPwd {
}
