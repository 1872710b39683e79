/*
 * Binds the quick-reply list, whose items can be dragged. A row is either a picture with text or
 * text alone. Its isSorting flag switches it into edit mode, which shows the delete and order
 * views. The text's layout params are rebuilt on every bind, so a recycled row never keeps the
 * margins of its previous item.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.QuickReplyList
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.utils.CommonUtils

class QuickReplyListAdapter(layoutResId: Int, data:MutableList<QuickReplyList.DataDTO>) : BaseItemDraggableAdapter<QuickReplyList.DataDTO,BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: QuickReplyList.DataDTO) {
        val del = helper.getView<RelativeLayout>(R.id.msgcare_del)

        val imgV = helper.getView<ImageView>(R.id.img_message)
        val contentTV = helper.getView<TextView>(R.id.txt_message)

        val contentlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // With a picture, the text sits 8 dp after the image. Without one, the image is hidden and
        // the start margin grows to 16 dp. Both dp values are converted with CommonUtils.dip2px.
        if (item.picture != null && item.picture.isNotEmpty()) {
            //img
            contentlp.addRule(RelativeLayout.END_OF,R.id.img_message)
            contentlp.setMarginStart(CommonUtils.dip2px(mContext,8f))
            // isSorting 1 widens the end margin from 16 to 64 dp. The same flag shows the delete
            // and order views further down.
            if (item.isSorting == 1) {
                //编辑状态
                contentlp.setMarginEnd(CommonUtils.dip2px(mContext,64f))

            } else {
                contentlp.setMarginEnd(CommonUtils.dip2px(mContext,16f))
            }
            contentTV.layoutParams = contentlp

            Glide.with(mContext).load(item.picture).into(imgV)
            imgV.show()
        } else {
            //text
            imgV.hide()
            val contentlp2 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            contentlp2.addRule(RelativeLayout.END_OF,R.id.img_message)
            contentlp2.setMarginStart(CommonUtils.dip2px(mContext,16f))
            if (item.isSorting == 1) {
                //编辑状态
                contentlp2.setMarginEnd(CommonUtils.dip2px(mContext,64f))
            } else {
                contentlp2.setMarginEnd(CommonUtils.dip2px(mContext,16f))
            }
            contentTV.layoutParams = contentlp2
        }

        helper.setText(R.id.txt_message, item.constant)

        val order = helper.getView<ImageView>(R.id.msgcare_order)


        if (item.isSorting == 1) {
            //编辑状态
            del.show()
            order.show()

        } else {
            del.hide()
            order.hide()
        }


        // Taps on the delete and order views go to the adapter's child-click listener, which
        // receives the row position.
        helper.addOnClickListener(R.id.msgcare_del, R.id.msgcare_order)
    }
}
