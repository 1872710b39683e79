/*
 * Shows a centered popup with two icons. Tapping one stores 1 or 2 in currSex, swaps both icons
 * between their selected and unselected images and makes sure_btn fully opaque. The confirm button
 * reports the choice through SelSexCallBack.sel and closes the popup only once a choice exists,
 * while sel_cancel closes it without reporting.
 */
package com.pritelor.hexun.ui.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.core.CenterPopupView

//选择 男 or 女
class NearBySelSexDialog(context: Activity, selSexCallBack: SelSexCallBack) : CenterPopupView(context) {

    var selSexCallBack : SelSexCallBack? = null
    /**
     * 0 means nothing picked yet, 1 comes from the male icon and 2 from the female icon.
     */
    var currSex = 0   //当前选择的性别
    init {
        this.selSexCallBack = selSexCallBack
    }

    override fun onCreate() {
        super.onCreate()
        this.findViewById<ImageView>(R.id.selsex_male_icon).setOnClickListener{
            currSex = 1
            this.findViewById<ImageView>(R.id.selsex_female_icon).setImageResource(R.mipmap.icon_gender_girl_108_112_unsel)
            this.findViewById<ImageView>(R.id.selsex_male_icon).setImageResource(R.mipmap.icon_gender_boy_108_112_sel)
            this.findViewById<TextView>(R.id.sure_btn).alpha = 1f
        }
        this.findViewById<ImageView>(R.id.selsex_female_icon).setOnClickListener{
            currSex = 2
            this.findViewById<ImageView>(R.id.selsex_male_icon).setImageResource(R.mipmap.icon_gender_boy_108_112_unsel)
            this.findViewById<ImageView>(R.id.selsex_female_icon).setImageResource(R.mipmap.icon_gender_girl_108_112_sel)
            this.findViewById<TextView>(R.id.sure_btn).alpha = 1f
        }
        //确认按钮
        this.findViewById<RoundTextView>(R.id.sure_btn).setOnClickListener{
            // While currSex is 0, a tap does nothing, so the popup stays open until an icon is
            // chosen. sel runs before dismiss.
            if (currSex != 0){
                selSexCallBack?.sel(currSex)
                dismiss()
            }
        }

        this.findViewById<RelativeLayout>(R.id.sel_cancel).setOnClickListener{
            dismiss()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_nearby_selsex
    }


    interface SelSexCallBack {
        fun sel(sex : Int)
    }


}
