/*
 * Binds official notice rows: the title is copied, the send time becomes a relative label, and web
 * links in the body become clickable. createdAt is multiplied by 1000 before every DateUtil call,
 * so it is read as seconds and passed on as milliseconds. For example, 60 becomes 60000.
 */
package com.pritelor.hexun.kotlin.adapter

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.OfficalNoticeList
import com.pritelor.hexun.utils.DateUtil

class OfficalNoticeAdapter(layoutResId: Int, data:MutableList<OfficalNoticeList.DataDTO.ListDTO>) :

    BaseQuickAdapter<OfficalNoticeList.DataDTO.ListDTO, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: OfficalNoticeList.DataDTO.ListDTO) {

        // 一般都是调用这些方法来直接设置文本值 ,有几个就调用几回
        var time = ""

        // The checks go from narrowest to widest. A time from today also lies in the current week,
        // so testing the week first would label it with a weekday. Anything outside the week falls
        // through to a full year-month-day date.
        if (DateUtil.IsToday(item.createdAt * 1000L)) {
            //今天时间
            time = DateUtil.getDateToString(item.createdAt * 1000L, "HH:mm")
        } else if (DateUtil.IsYesterday(item.createdAt * 1000L)) {
            time = DateUtil.getDateToString(item.createdAt * 1000L, "昨天 HH:mm")
        } else if (DateUtil.IsSameWeek(item.createdAt * 1000L, System.currentTimeMillis())) {
            val wNum: String = DateUtil.getWeekNum(item.createdAt * 1000L)
            time = DateUtil.getDateToString(item.createdAt * 1000L, "星期"+wNum+" HH:mm")
        } else {
            time = DateUtil.getDateToString(item.createdAt * 1000L, "yyyy年MM月dd日 HH:mm")
        }

        helper.setText(R.id.notice_puretxt_time, time)
        helper.setText(R.id.notice_puretxt_title, item.title)

        val pureTxt = helper.getView<TextView>(R.id.notice_puretxt_desc)

        val sp = SpannableString(item.content)
        Linkify.addLinks(sp, Linkify.WEB_URLS)

        pureTxt.text = sp

        pureTxt.setLinkTextColor(ContextCompat.getColor(mContext, R.color.link_txt))

        // LinkMovementMethod lets taps open the linkified spans. Setting it makes the TextView
        // focusable, so the two focus flags are cleared after this line rather than before it.
        pureTxt.movementMethod = LinkMovementMethod.getInstance()
        pureTxt.setLinksClickable(true)
        pureTxt.isFocusable = false
        pureTxt.isFocusableInTouchMode = false

    }
}
