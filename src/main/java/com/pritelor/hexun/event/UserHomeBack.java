package com.pritelor.hexun.event;

/*
*作为通知，在背景页启动主页面
* */
public class UserHomeBack {
}
