package com.pritelor.hexun.kotlin.activity.group

import com.tencent.imsdk.v2.V2TIMCallback

class GroupManagerSimpleSetAvatarCallback : V2TIMCallback {
    override fun onError(code: Int, desc: String?) {}
    override fun onSuccess() {}
}
