package com.pritelor.hexun.event;

/*
*更新禁言成员
* */
public class RefreshForbiddenMember {
}
