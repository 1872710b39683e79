package com.pritelor.hexun.common

import android.app.Activity
import java.util.LinkedList

/**
 * Activity栈管理：加入、结束、取当前页面
 */
class AppManager {
    companion object AppManager {
        private val activityStack = LinkedList<Activity>()

        fun addActivity(activity: Activity) {
            activityStack.add(activity)
        }

        /** 当前页面（最后加入的），没有时为null */
        fun currentActivity() = activityStack.peekLast()

        fun finishActivity(activity: Activity?) {
            if (activity == null) return
            activityStack.remove(activity)
            if (!activity.isFinishing) activity.finish()
        }

        fun finishAllActivity() {
            val all = ArrayList(activityStack)
            activityStack.clear()
            for (activity in all) {
                if (!activity.isFinishing) activity.finish()
            }
        }

        /** 按类名取栈中的页面 */
        fun getTargetAct(simpleName: String): Activity? {
            return activityStack.lastOrNull { it.javaClass.simpleName == simpleName }
        }
    }
}
