/*
 * Binds group member search results from the member cache. Each row shows the avatar, the nickname
 * as the title with the keyword coloured when found, and the creation time as a subtitle.
 * Highlighting first tries the keyword as typed, then in lower case if fillColor returns null. If
 * both fail, the plain nickname is shown. Any exception on this path is caught and also ends in
 * the plain nickname. setKeyWord replaces the keyword only for rows bound afterwards.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.room.GroupMemberCache
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil

class SearchMemberAdapter(layoutResId: Int, data: MutableList<GroupMemberCache>?,searKeyWord:String) :
    BaseQuickAdapter<GroupMemberCache, BaseViewHolder>(layoutResId, data) {

    private var searKeyWord = ""

    init {
        this.searKeyWord = searKeyWord
    }

    override fun convert(helper: BaseViewHolder, item: GroupMemberCache) {
        val imageView = helper.getView<ImageView>(R.id.search_avatar)
        Glide.with(mContext)
            .load(item.avatar)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(), RoundedCorners(16)
                )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
        if (searKeyWord != "") {
            // The try wraps the whole highlight path. A failure in containNoStict or
            // StringFormatUtil still leaves the row with a title.
            try {
                if (CommonUtils.containNoStict(item.nickname, searKeyWord)) {
                    val nickName = StringFormatUtil(
                        mContext, item.nickname,
                        searKeyWord, R.color.sea_highlight
                    ).fillColor()
                    if(nickName != null) {
                        helper.setText(R.id.seacontact_title, nickName!!.result)
                    } else {
                        // The retry lower-cases the keyword with the default locale. For example,
                        // keyword "Ab" gets a second attempt with "ab".
                        val nickName = StringFormatUtil(
                            mContext, item.nickname,
                            searKeyWord.toLowerCase(), R.color.sea_highlight
                        ).fillColor()
                        if(nickName != null) {
                            helper.setText(R.id.seacontact_title, nickName!!.result)
                        } else {
                            helper.setText(R.id.seacontact_title, item.nickname)
                        }
                    }
                } else {
                    helper.setText(R.id.seacontact_title, item.nickname)
                }
            } catch (e: Exception) {
                helper.setText(R.id.seacontact_title, item.nickname)
            }
        } else {
            helper.setText(R.id.seacontact_title, item.nickname)
        }

        // The subtitle view is used to hold the time. createdAt is shown as given, with no
        // formatting here.
        val timeTV: TextView = helper.getView(R.id.seacontact_subtitle)
        // Only "" counts as empty here. Hiding the view on that case stops a recycled row from
        // keeping an older member's time.
        if (item.createdAt != "") {
            helper.setText(R.id.seacontact_subtitle, item.createdAt)
            timeTV.show()
        } else {
            timeTV.hide()
        }
    }

    fun setKeyWord(seaKeyWord: String) {
        searKeyWord = seaKeyWord
    }
}
