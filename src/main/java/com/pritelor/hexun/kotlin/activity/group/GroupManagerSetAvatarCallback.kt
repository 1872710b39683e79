package com.pritelor.hexun.kotlin.activity.group

import com.tencent.imsdk.v2.V2TIMCallback

class GroupManagerSetAvatarCallback internal constructor() : V2TIMCallback {
    override fun onSuccess() {
    }

    override fun onError(errnoCode: Int, errMsg: String?) {
    }
}
