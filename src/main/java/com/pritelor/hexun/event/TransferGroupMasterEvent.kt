/*
 * Carries an integer group id and an optional GroupMember, defaulting to zero and null.
 */
package com.pritelor.hexun.event

import com.pritelor.hexun.bean.GroupMember

data class TransferGroupMasterEvent(var groupId:Int = 0,var newMaster:GroupMember ?= null)
