/*
 * Pairs a string group id with the new name, both required and mutable.
 */
package com.pritelor.hexun.event

data class UpdateGroupNameEvent(var groupId :String,var newName:String)
