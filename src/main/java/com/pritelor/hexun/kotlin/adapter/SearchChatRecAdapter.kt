/*
 * Binds chat-record search results into rows of avatar, title, subtitle and time. It colours the
 * keyword inside the subtitle only when the result marks its subtitle as matched. The keyword
 * comes from the constructor and can be replaced through setKeyWord. The new value only reaches
 * rows bound after the call, because setKeyWord triggers no refresh.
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
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean

class SearchChatRecAdapter(
    layoutResId: Int, data: MutableList<SearchDataBean>?,
    searKeyWord: String
) : BaseQuickAdapter<SearchDataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * An empty string means no search is active, and every subtitle is shown plain.
     */
    private var searKeyWord = ""

    init {
        this.searKeyWord = searKeyWord
    }

    override fun convert(helper: BaseViewHolder, item: SearchDataBean) {
        val imageView = helper.getView<ImageView>(R.id.seacontact_avatar)
        Glide.with(mContext)
            .load(item.iconPath)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(), RoundedCorners(16)
                )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
        val titleTV: TextView = helper.getView(R.id.seacontact_title)
        val subTitleTV: TextView = helper.getView(R.id.seacontact_subtitle)
        titleTV.text = item.title
        if (searKeyWord != "") {
            // Highlighting needs three conditions: a non-empty keyword, isSubTextMatch equal to 1,
            // and containNoStict finding the keyword in the subtitle. Every other case writes the
            // plain subtitle, which replaces any coloured text left on a recycled row.
            if (item.isSubTextMatch == 1) {
                if (CommonUtils.containNoStict(item.subTitle, searKeyWord)) {
                    val subTitle = StringFormatUtil(
                        mContext, item.subTitle,
                        searKeyWord, R.color.sea_highlight
                    ).fillColor()
                    helper.setText(R.id.seacontact_subtitle, subTitle!!.result)
                } else {
                    subTitleTV.text = item.subTitle
                }
            } else {
                subTitleTV.text = item.subTitle
            }
        } else {
            subTitleTV.text = item.subTitle
        }


        val timeTV: TextView = helper.getView(R.id.seacontact_time)
        timeTV.text = item.conversationTime
        // The time view is made visible on every bind, whatever state the recycled holder had.
        timeTV.show()


    }


    fun setKeyWord(seaKeyWord: String) {
        searKeyWord = seaKeyWord
    }


}
