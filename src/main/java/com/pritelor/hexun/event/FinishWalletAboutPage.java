package com.pritelor.hexun.event;

/*
*银行卡绑定成功
* */
public class FinishWalletAboutPage {
}
