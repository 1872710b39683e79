package com.pritelor.hexun.event;

/*
*增减禁言人数
* */
public class RefreshRedForbiddenNum {
}
