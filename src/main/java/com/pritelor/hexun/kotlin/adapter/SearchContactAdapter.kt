/*
 * Binds contact search results and shows the field that produced the match. The checks run in a
 * fixed order: remark, name, heid, description, then each tag. The first field that contains the
 * keyword decides the layout. A matched remark becomes the highlighted title with no subtitle. A
 * matched name is highlighted in the subtitle when a remark exists, else in the title. Heid,
 * description and tag matches show the remark or name as the title, with a labelled, highlighted
 * subtitle. Without a keyword, only the remark is shown, or the name when the remark is "".
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SearchContactRes
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil

/**
 * 通讯录好友搜索列表
 * 1 按备注搜索
 *  标题高亮备注 隐藏副标题
 * 2.按昵称
 *  有备注则标题展示备注 副标题高亮昵称 否则标题高亮昵称
 * 3.按id  根据备注或昵称展示
 *  展示id
 * 4.按描述
 *  根据备注或昵称 展示
 *  展示描述内容
 * 5.按标签
 *  根据备注或昵称 展示
 *  展示标签内容
 */
class SearchContactAdapter(
    layoutResId: Int, data: MutableList<SearchContactRes>?,
    searKeyWord: String
) : BaseQuickAdapter<SearchContactRes, BaseViewHolder>(layoutResId, data) {

    /**
     * An empty string means no active search. setKeyWord changes it only for rows bound
     * afterwards.
     */
    private var searKeyWord = ""

    init {
        this.searKeyWord = searKeyWord
    }


    override fun convert(helper: BaseViewHolder, item: SearchContactRes) {
        val imageView = helper.getView<ImageView>(R.id.seacontact_avatar)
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
        val titleTV: TextView = helper.getView(R.id.seacontact_title)
        val subTitleTV: TextView = helper.getView(R.id.seacontact_subtitle)
        if (searKeyWord != "") {
            // Order matters here. A contact whose remark and name both contain the keyword is
            // shown as a remark match, and its name is not shown at all.
            if (CommonUtils.containNoStict(item.remark, searKeyWord)) {
                val remark = StringFormatUtil(
                    mContext, item.remark,
                    searKeyWord, R.color.sea_highlight
                ).fillColor()
                // The remark is already the title, so the subtitle is hidden.
                subTitleTV.visibility = View.GONE
                helper.setText(R.id.seacontact_title, remark!!.result)
                titleTV.visibility = View.VISIBLE
            } else if (CommonUtils.containNoStict(item.name, searKeyWord)) {
                // With a remark present, the title stays the plain remark. The nickname moves to a
                // labelled subtitle so the match is still visible.
                if(item.remark != "") {
                    titleTV.text = item.remark
                    titleTV.visibility = View.VISIBLE
                    val name = StringFormatUtil(
                        mContext, "昵称:" + item.name,
                        searKeyWord, R.color.sea_highlight
                    ).fillColor()
                    helper.setText(R.id.seacontact_subtitle, name!!.result)
                    subTitleTV.visibility = View.VISIBLE
                }else{
                    // Without a remark, the subtitle is hidden and given new wrap-content params
                    // with zero top margin. These params stay on this recycled view for later
                    // binds, since no branch sets them back.
                    subTitleTV.visibility = View.GONE
                    var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.topMargin = 0
                    subTitleTV.layoutParams =layoutParams
                    val remark = StringFormatUtil(
                        mContext, item.name,
                        searKeyWord, R.color.sea_highlight
                    ).fillColor()
                    helper.setText(R.id.seacontact_title, remark!!.result)
                }
            } else if (CommonUtils.containNoStict(item.heid, searKeyWord)) {
                if(item.remark != "") {
                    helper.setText(R.id.seacontact_title, item.remark)
                }else{
                    helper.setText(R.id.seacontact_title, item.name)
                }
                // The label is prepended before highlighting, so StringFormatUtil works on the
                // whole labelled text.
                val name = StringFormatUtil(
                    mContext, "何讯号:" + item.heid,
                    searKeyWord, R.color.sea_highlight
                ).fillColor()
                helper.setText(R.id.seacontact_subtitle, name!!.result)
                subTitleTV.visibility = View.VISIBLE
            } else {
                // Description is checked only after remark, name and heid have all failed.
                if (CommonUtils.containNoStict(item.des, searKeyWord)) {
                    if(item.remark != "") {
                        helper.setText(R.id.seacontact_title, item.remark)
                    }else{
                        helper.setText(R.id.seacontact_title, item.name)
                    }
                    val name = StringFormatUtil(
                        mContext, "描述:" + item.des,
                        searKeyWord, R.color.sea_highlight
                    ).fillColor()
                    helper.setText(R.id.seacontact_subtitle, name!!.result)
                    subTitleTV.visibility = View.VISIBLE
                } else {
                    // Tags are checked in list order, and only the first matching tag is shown.
                    // return ends convert there, after the avatar, title and subtitle have all
                    // been set.
                    for (tag in item.tags) {
                        if (CommonUtils.containNoStict(tag, searKeyWord)) {
                            if(item.remark != "") {
                                helper.setText(R.id.seacontact_title, item.remark)
                            }else{
                                helper.setText(R.id.seacontact_title, item.name)
                            }
                            val name = StringFormatUtil(
                                mContext, "标签:" + tag,
                                searKeyWord, R.color.sea_highlight
                            ).fillColor()
                            helper.setText(R.id.seacontact_subtitle, name!!.result)
                            subTitleTV.visibility = View.VISIBLE
                            return
                        }
                    }
                    // No field contained the keyword. The row falls back to a plain remark or name
                    // with no subtitle.
                    subTitleTV.visibility = View.GONE
                    helper.setText(R.id.seacontact_title, if (item.remark != "") item.remark else item.name)
                }
            }

        } else if (item.remark != "") {
            // With no keyword, the row shows only the remark when one is set, else the name.
            subTitleTV.visibility = View.GONE
            helper.setText(R.id.seacontact_title, item.remark)
            titleTV.visibility = View.VISIBLE
        } else {
            subTitleTV.visibility = View.GONE
            helper.setText(R.id.seacontact_title, item.name)
            titleTV.visibility = View.VISIBLE
        }
    }


    fun setKeyWord(seaKeyWord: String) {
        searKeyWord = seaKeyWord
    }
}
