/*
 * Pairs a string group id with notice content, both required and mutable.
 */
package com.pritelor.hexun.event

data class UpdateGroupNoticeEvent(var groupId :String,var noticeContent:String)
