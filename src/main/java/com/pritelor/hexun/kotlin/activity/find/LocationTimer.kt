/*
 * Gives the nearby-users activity an eight-second timeout for getting a location. When it
 * finishes, it stops the location client if one exists, sets isGetLocInfo to 1 and always calls
 * getNearByUser(false).
 */
package com.pritelor.hexun.kotlin.activity.find

import android.os.CountDownTimer

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pritelor.hexun.R
import com.tencent.mmkv.MMKV

class LocationTimer(val activity:NearByActvitiy):CountDownTimer((5 + 3) * 1000.toLong(), 1000) {
    override fun onFinish() {
        if(activity.locationClient != null){
            activity.locationClient!!.stopLocation()
        }
        activity.isGetLocInfo = 1
        // A stored coordinate of exactly 0f counts as missing. In that case the refresh spinner is
        // stopped, and a timeout toast follows the user request.
        if(MMKV.defaultMMKV().getFloat("user_lat",0f) != 0.0f && MMKV.defaultMMKV().getFloat("user_lng",0f) != 0.0f){
            activity.getNearByUser(false)
        }else{
            if (activity.findViewById<SwipeRefreshLayout?>(R.id.srl_nearbyuser) != null) {
                activity.findViewById<SwipeRefreshLayout?>(R.id.srl_nearbyuser).isRefreshing = false
            }
            activity.getNearByUser(false)
            activity.showToastMsg("获取位置信息超时")
        }
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
