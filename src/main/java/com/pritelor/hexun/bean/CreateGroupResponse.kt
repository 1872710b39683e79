/*
 * Group-creation reply carrying an Int payload plus two nickname strings.
 */
package com.pritelor.hexun.bean

import java.io.Serializable

data class CreateGroupResponse(val blackMeNickNames: String, val noFriendNickNames: String) :
    HttpWithData<Int>(), Serializable {
}
