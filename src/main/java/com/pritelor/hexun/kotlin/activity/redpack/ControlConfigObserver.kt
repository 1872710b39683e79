package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.bean.ControlConfig
import com.pritelor.hexun.utils.http.BaseObserver
import com.tencent.mmkv.MMKV

/**
 * 红包页的配置请求：保存发红包页的广告开关
 */
open class ControlConfigObserver : BaseObserver<ControlConfig>() {
    override fun onSuccess(data: ControlConfig) {
        if (data.code == 2000 && data.data?.redSendBannerFlag != null) {
            MMKV.defaultMMKV().encode("sendpacket_advshow", data.data.redSendBannerFlag)
        }
    }
}
