package com.pritelor.hexun.kotlin.activity.im

object ScreenShotPermission : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
    }
}
