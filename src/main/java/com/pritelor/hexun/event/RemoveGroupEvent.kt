/*
 * Wraps an immutable integer group id and is Serializable, with only an Int field.
 */
package com.pritelor.hexun.event

import java.io.Serializable

data class RemoveGroupEvent(val groupId: Int) : Serializable
