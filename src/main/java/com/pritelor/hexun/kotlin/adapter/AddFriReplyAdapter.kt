/*
 * Binds each content-list entry to a row by joining its role and content into one text view, and
 * the draggable base adapter adds drag and swipe support.
 */
package com.pritelor.hexun.kotlin.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.UserHomePageInfo

class AddFriReplyAdapter(layoutResId: Int, data: MutableList<UserHomePageInfo.ContentListBean>?)
    : BaseItemDraggableAdapter<UserHomePageInfo.ContentListBean, BaseViewHolder>(layoutResId, data)  {

    override fun convert(helper: BaseViewHolder, item: UserHomePageInfo.ContentListBean) {
        helper.setText(R.id.tv_addfri_reply, item.role + item.content)
    }

}
