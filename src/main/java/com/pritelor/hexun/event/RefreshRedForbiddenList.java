package com.pritelor.hexun.event;

/*
*刷新禁言列表
* */
public class RefreshRedForbiddenList {
}
