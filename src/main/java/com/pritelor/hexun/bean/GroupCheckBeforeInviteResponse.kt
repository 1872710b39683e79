/*
 * Pre-invite check reply carrying canInviteCount alongside the HttpNoData fields.
 */
package com.pritelor.hexun.bean

import java.io.Serializable

data class GroupCheckBeforeInviteResponse(var canInviteCount: Int) :
    HttpNoData(), Serializable {
}
