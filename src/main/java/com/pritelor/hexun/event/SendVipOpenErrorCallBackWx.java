package com.pritelor.hexun.event;

/*
*微信支付的错误回调(只是关闭在h5内打包的界面)
* */
public class SendVipOpenErrorCallBackWx {
}
