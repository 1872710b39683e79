/*
 * Extensions that show a toast, short by default, using the application context, from text or a
 * string resource id.
 */
package com.pritelor.hexun.utils

import android.widget.Toast
import com.pritelor.hexun.common.AppContext

fun String.showToast(duration: Int = Toast.LENGTH_SHORT){
    Toast.makeText(AppContext.getInstance(), this, duration).show()
}
fun Int.showToast(duration: Int = Toast.LENGTH_SHORT){
    Toast.makeText(AppContext.getInstance(), this, duration).show()
}
