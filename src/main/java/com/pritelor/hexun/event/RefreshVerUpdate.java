package com.pritelor.hexun.event;

/*
*刷新版本更新信息
* */
public class RefreshVerUpdate {
}
