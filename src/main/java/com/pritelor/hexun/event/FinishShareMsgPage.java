package com.pritelor.hexun.event;

/*
*结束转发主页
* */
public class FinishShareMsgPage {
}
