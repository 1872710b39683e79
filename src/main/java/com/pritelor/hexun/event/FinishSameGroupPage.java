package com.pritelor.hexun.event;

/*
*关闭所属群聊界面
* */
public class FinishSameGroupPage {
}
