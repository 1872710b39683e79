package com.pritelor.hexun.bean;

public class QuickReplyData {
}
