package com.pritelor.hexun.event;

/*
*关闭举报入口界面
* */
public class FinishJubaoEnterence {
}
