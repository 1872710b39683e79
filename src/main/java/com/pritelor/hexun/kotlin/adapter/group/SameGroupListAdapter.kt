/*
 * Binds groups into rows of avatar, group name and member amount, and highlights a search keyword
 * inside the name. setKeyWord stores the keyword in searKeyWord, which convert reads on every
 * bind. An empty keyword shows the plain name.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SameGroupList
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class SameGroupListAdapter :
    BaseQuickAdapter<SameGroupList, BaseViewHolder>(R.layout.item_samegroup_list) {

    private var searKeyWord = ""

    override fun convert(helper: BaseViewHolder, item: SameGroupList?) {

        item ?: return

        GlideEngine.loadImage(
            helper.getView<RoundImageView>(R.id.iv_member_avatar),
            item.groupAvatar,
            null
        )

        helper.setText(R.id.tv_member_name, item.groupName)

        // memberAmount is followed by 元 (yuan), so 30 shows as "30元".
        helper.setText(R.id.tv_time, "${item.memberAmount}元")

        // Highlight the search keyword in the group name
        if (searKeyWord != "") {

            // A coloured span in R.color.sea_highlight is built with StringFormatUtil only when
            // CommonUtils.containNoStict reports a match. No match, or a null from fillColor,
            // falls back to the plain group name.
            if (CommonUtils.containNoStict(item.groupName, searKeyWord)) {

                val string = StringFormatUtil(
                    mContext,
                    item.groupName,
                    searKeyWord,
                    R.color.sea_highlight
                )
                    .fillColor()

                if (string != null) {
                    helper.setText(R.id.tv_member_name, string.result)
                } else {
                    helper.setText(R.id.tv_member_name, item.groupName)
                }
            } else {
                helper.setText(R.id.tv_member_name, item.groupName)
            }
        } else {
            helper.setText(R.id.tv_member_name, item.groupName)
        }
    }

    fun setKeyWord(keyWord: String) {
        searKeyWord = keyWord
    }
}
