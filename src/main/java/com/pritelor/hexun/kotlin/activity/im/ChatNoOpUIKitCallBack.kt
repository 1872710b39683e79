package com.pritelor.hexun.kotlin.activity.im

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack

class ChatNoOpUIKitCallBack : IUIKitCallBack {
    override fun onSuccess(data: Any?) {}

    override fun onError(module: String?, errCode: Int, errMsg: String?) {}
}
