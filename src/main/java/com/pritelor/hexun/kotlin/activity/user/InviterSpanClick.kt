package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.pritelor.hexun.bean.UserHomePageInfo

/**
 * 点击邀请人昵称，打开邀请人的主页
 */
class InviterSpanClick(private val activity: UserHomeActivity, private val info: UserHomePageInfo) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(
            Intent(activity, UserHomeActivity::class.java)
                .putExtra("targetId", info.data.inviteUserId.toString())
                .putExtra("groupId", activity.intent.getIntExtra("groupId", -1))
                .putExtra("remarkSource", 7)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#4A51F0")
        ds.isUnderlineText = false
    }
}
