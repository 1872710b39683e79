/*
 * Binds group search results as an avatar and a single title line holding the group name; the
 * subtitle is hidden on every bind. With a keyword set, containNoStict checks the group name. If
 * it finds the keyword, StringFormatUtil colours the match; otherwise the name is shown plain. The
 * keyword comes from the constructor or setKeyWord, and affects only rows bound afterwards.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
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
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil
import com.tencent.imsdk.v2.V2TIMGroupInfo

class SearchGroupAdapter(
    layoutResId: Int, data: MutableList<V2TIMGroupInfo>?,
    searKeyWord: String
) : BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * An empty string means no search, and titles are shown plain.
     */
    private var searKeyWord = ""

    init {
        this.searKeyWord = searKeyWord
    }


    override fun convert(helper: BaseViewHolder, item: V2TIMGroupInfo) {
        val imageView = helper.getView<ImageView>(R.id.seacontact_avatar)
        Glide.with(mContext)
            .load(item.faceUrl)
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
        if (searKeyWord != "") {
            subTitleTV.visibility = View.GONE
            // A group whose name lacks the keyword still gets a row with a plain title. This
            // adapter shows every item it is given and does not filter.
            if (CommonUtils.containNoStict(item.groupName, searKeyWord)) {
                val remark = StringFormatUtil(
                    mContext, item.groupName,
                    searKeyWord, R.color.sea_highlight
                ).fillColor()
                helper.setText(R.id.seacontact_title, remark!!.result)
            } else {
                helper.setText(R.id.seacontact_title, item.groupName)
            }
            // The title is set visible in both branches, on every bind.
            titleTV.visibility = View.VISIBLE
        } else {
            subTitleTV.visibility = View.GONE
            helper.setText(R.id.seacontact_title, item.groupName)
            titleTV.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the new keyword only. Visible rows show it after the list is bound again.
     */
    fun setKeyWord(seaKeyWord: String) {
        searKeyWord = seaKeyWord
    }
}
