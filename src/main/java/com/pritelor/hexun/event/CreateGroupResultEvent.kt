/*
 * Pairs a mutable success flag with a group id; neither has a default.
 */
package com.pritelor.hexun.event

data class CreateGroupResultEvent(var successed: Boolean, var groupId: Int)
