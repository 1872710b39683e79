package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.event.RefreshDisturbUserNum
import com.pritelor.hexun.event.RefreshFreeState
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.FreeUserIdCache
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMCallback

import org.greenrobot.eventbus.EventBus

class GroupDoNotDisturbCallback(val activity: GroupDetailActivity, val isOn: Boolean) : V2TIMCallback {
    override fun onSuccess() {
        activity.userInfoViewModel.postSetConversation(1, if (isOn) 1 else 0, activity.mGroupId, 2);
        MyLog.print("setC2CReceiveMessageOpt11 onSuccess")
        val refreshFreeState = RefreshFreeState()
        refreshFreeState.setState(if (isOn) 1 else 0)
        EventBus.getDefault().post(refreshFreeState)

        if (isOn) {
            val list = ArrayList<FreeUserIdCache>()
            val freeUserIdCache = FreeUserIdCache()
            if (activity.mGroupId != "" && CommonUtils.isNumeric(activity.mGroupId)) {
                freeUserIdCache.userId = activity.mGroupId!!.toInt()
                freeUserIdCache.objType = 2
                list.add(freeUserIdCache)

                AppDataBase.getInstance(activity).freeUserIdCacheDao()
                        .insertAll(list)

                val refreshDisturbUserNum = RefreshDisturbUserNum()
                refreshDisturbUserNum.setType(1)
                EventBus.getDefault().post(refreshDisturbUserNum)
            }
        } else {
            if (activity.mGroupId != "" && CommonUtils.isNumeric(activity.mGroupId)) {
                AppDataBase.getInstance(activity).freeUserIdCacheDao()
                        .deleteByIdAndType(activity.mGroupId!!.toInt(), 2)
                val refreshDisturbUserNum = RefreshDisturbUserNum()
                refreshDisturbUserNum.setType(0)
                EventBus.getDefault().post(refreshDisturbUserNum)
            }
        }
    }

    override fun onError(code: Int, desc: String) {
        activity.hideDialog()
        MyLog.print("setC2CReceiveMessageOpt11 onError:" + code + "  desc:" + desc)
    }

}
