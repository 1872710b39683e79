package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.event.RefreshDisturbUserNum
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.FreeUserIdCache
import com.pritelor.hexun.utils.CommonUtils
import com.tencent.imsdk.v2.V2TIMCallback
import org.greenrobot.eventbus.EventBus

/**
 * 单聊消息免打扰开启：更新本地的免打扰列表
 */
class FreeDisturbOnCallBack(private val activity: ChatDetailActivity) : V2TIMCallback {
    override fun onSuccess() {
        val targetId = activity.intent.getStringExtra("targetId")!!.replace("hx_", "")
        if (CommonUtils.isNumeric(targetId)) {
            val freeUserIdCache = FreeUserIdCache()
            freeUserIdCache.userId = targetId.toInt()
            freeUserIdCache.objType = 1
            AppDataBase.getInstance(activity).freeUserIdCacheDao().insertAll(listOf(freeUserIdCache))
            val refreshDisturbUserNum = RefreshDisturbUserNum()
            refreshDisturbUserNum.setType(1)
            EventBus.getDefault().post(refreshDisturbUserNum)
        }
    }

    override fun onError(code: Int, desc: String?) {
        activity.showToastMsg("开启免打扰失败 code:$code $desc")
    }
}
