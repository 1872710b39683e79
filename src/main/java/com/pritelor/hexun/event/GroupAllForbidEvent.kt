/*
 * Pairs a string group id with a mutable all-forbid flag.
 */
package com.pritelor.hexun.event

data class GroupAllForbidEvent(var groupId :String,var isAllForbid:Boolean)
