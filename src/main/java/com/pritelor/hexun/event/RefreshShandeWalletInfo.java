package com.pritelor.hexun.event;

/*
*刷新数闪的钱款数
* */
public class RefreshShandeWalletInfo {
}
