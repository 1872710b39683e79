/*
 * Pairs a show-nickname flag with a string group id, flag first for positional calls.
 */
package com.pritelor.hexun.event

data class GroupShowNickEvent(var showNickName :Boolean,var groupId: String)
