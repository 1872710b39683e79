package com.pritelor.hexun.event;

/*
*隐藏发现的红点
* */
public class HideMainFindDot {
}
