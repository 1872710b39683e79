/*
 * Fills swipeable rows for GroupManager items, showing the avatar and nickname. One
 * ViewBinderHelper tracks each row's open state, keyed by position. Taps on item_delete and
 * item_click go to the adapter's child click listener. Dragging is not locked here, unlike
 * ForbiddenRedMemberAdapter, so the user can swipe a row open to reach item_delete.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.kotlin.bean.GroupManager
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class GroupManagerAddAdapter(layoutResId: Int, data: MutableList<GroupManager>?) :
    BaseQuickAdapter<GroupManager, BaseViewHolder>(layoutResId, data) {
    /**
     * Shared across all rows so a row's open or closed state survives view recycling.
     */
    private val viewBinderHelper = ViewBinderHelper()

    override fun convert(helper: BaseViewHolder, item: GroupManager) {
        val swipeRevealLayout = helper.getView<SwipeRevealLayout>(R.id.swipe_container)
        // The key is the position as text. After an item is removed, the rows below it pick up the
        // saved states of the keys they now occupy.
        viewBinderHelper.bind(swipeRevealLayout, helper.position.toString())

        val groupmanagerhead = helper.getView<ImageView>(R.id.group_manager_avatar)
        Glide.with(mContext).load(item.avatar)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(12)
                    )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(groupmanagerhead)
        helper.setText(R.id.group_manager_name, item.nickname)
        // The host separates a delete tap from a row tap by view id in its child click listener.
        helper.addOnClickListener(R.id.item_delete, R.id.item_click)
    }

}
