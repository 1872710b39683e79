package com.pritelor.hexun.event;

/*
*刷新银行卡集合
* */
public class RefreshBankList {
}
