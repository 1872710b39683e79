/*
 * Wraps one mutable string group id; equality compares only that id.
 */
package com.pritelor.hexun.event

data class QuitGroupEvent(var groupId :String)
