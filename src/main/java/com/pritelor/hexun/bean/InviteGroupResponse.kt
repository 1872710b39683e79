package com.pritelor.hexun.bean

import java.io.Serializable

data class InviteGroupResponse(val blackMeNickNames: String, val noFriendNickNames: String) :
    HttpNoData(), Serializable {
}
