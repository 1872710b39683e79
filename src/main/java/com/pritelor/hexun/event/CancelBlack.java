package com.pritelor.hexun.event;

/*
*取消黑名单之后，刷新数据
* */
public class CancelBlack {
}
