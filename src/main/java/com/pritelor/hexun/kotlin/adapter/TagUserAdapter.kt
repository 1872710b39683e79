/*
 * Binds swipeable tag rows that show a tag's name, its friend count and the friends' remark names.
 * One ViewBinderHelper keys each row's swipe state by tag id, so a recycled view does not carry
 * another tag's open state. Tapping the row opens AddNewTagActivity for that tag, and the delete
 * button is reported through the adapter's child click listener.
 */
package com.pritelor.hexun.kotlin.adapter

import android.content.Intent
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AllTags
import com.pritelor.hexun.kotlin.activity.user.AddNewTagActivity
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class TagUserAdapter(
    layoutResId: Int, data: MutableList<AllTags.DataDTO>?
) : BaseQuickAdapter<AllTags.DataDTO, BaseViewHolder>(layoutResId, data) {

    private val viewBinderHelper: ViewBinderHelper = ViewBinderHelper()
    override fun convert(helper: BaseViewHolder, item: AllTags.DataDTO) {
        val swipeLayout = helper.getView<SwipeRevealLayout>(R.id.swipe_container)
        viewBinderHelper.bind(swipeLayout, item.id.toString())
        // For example, tag "Work" with friendCount 3 shows "Work（3）" with full-width brackets.
        helper.setText(R.id.taguser_title,item.tag+"（"+item.friendCount+"）")
        helper.setText(R.id.taguser_subtitle,item.friendRemarkName)


        helper.addOnClickListener(R.id.item_delete)

        helper.getView<FrameLayout>(R.id.item_click).setOnClickListener {

            mContext.startActivity(
                Intent(mContext, AddNewTagActivity::class.java)
                    .putExtra("tagId", item.id)
                    .putExtra("tagName", item.tag)
                    .putExtra("userNum",item.friendCount)

            )


        }

    }

    /**
     * Returns the same helper instance the rows were bound with, so swipe states that callers save
     * or close act on these rows.
     */
    fun getViewBindHelper(): ViewBinderHelper {
        return viewBinderHelper
    }

}
