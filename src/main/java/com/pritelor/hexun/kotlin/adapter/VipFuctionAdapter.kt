/*
 * Binds one row of a privilege comparison with a normal column and a privilege column. When normal
 * holds "1" or "0", both columns show check or cross icons. Otherwise both columns show their raw
 * text, so the two modes swap which child views are visible.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.VipFucInfo
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show

class VipFuctionAdapter(
    layoutResId: Int, data: MutableList<VipFucInfo.PrivilegeListDTO>?
) : BaseQuickAdapter<VipFucInfo.PrivilegeListDTO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VipFucInfo.PrivilegeListDTO) {
        val gou_one_parent = helper.getView<RelativeLayout>(R.id.gou_one_parent)
        val gou_two_parent = helper.getView<RelativeLayout>(R.id.gou_two_parent)

        val gou_one_icon = helper.getView<ImageView>(R.id.gou_one_icon)
        val gou_two_icon = helper.getView<ImageView>(R.id.gou_two_icon)
        val vipTip_one_tx = helper.getView<TextView>(R.id.vip_tip_one)
        val vipTip_two_tx = helper.getView<TextView>(R.id.vip_tip_two)
        // The mode is chosen from normal alone. Normal "1" with privilege "0" gives a check and a
        // cross, while normal "5" puts "5" and the privilege string into the tip texts.
        if(item.normal=="1"||item.normal=="0"){
            vipTip_one_tx.hide()
            vipTip_two_tx.hide()
            if(item.normal=="1"){
                gou_one_icon.setImageResource(R.mipmap.icon_have_24)
            }else{
                gou_one_icon.setImageResource(R.mipmap.icon_cancel_24)
            }
            // In icon mode, any privilege other than "1", null included, shows the cross.
            if(item.privilege=="1"){
                gou_two_icon.setImageResource(R.mipmap.icon_have_24)
            }else{
                gou_two_icon.setImageResource(R.mipmap.icon_cancel_24)
            }
            gou_one_parent.show()
            gou_two_parent.show()
        }else{
            gou_one_parent.hide()
            gou_two_parent.hide()
            vipTip_one_tx.setText(item.normal)
            vipTip_two_tx.setText(item.privilege)
            vipTip_two_tx.show()
            vipTip_one_tx.show()


        }

        helper.setText(R.id.vipfuc_title,item.name)




    }




}
