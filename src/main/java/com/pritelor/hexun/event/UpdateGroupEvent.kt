/*
 * Wraps one mutable group id held as a String, not an Int.
 */
package com.pritelor.hexun.event

data class UpdateGroupEvent(var groupId:String)
