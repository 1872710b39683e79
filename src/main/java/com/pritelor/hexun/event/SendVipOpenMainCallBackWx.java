package com.pritelor.hexun.event;

/*
*微信支付完成，通知主页面关闭开通界面
* 主页面关闭开通界面，关闭h5界面
* */
public class SendVipOpenMainCallBackWx {
}
