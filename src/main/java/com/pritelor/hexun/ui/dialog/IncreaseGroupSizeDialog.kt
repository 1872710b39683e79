/*
 * Shows a bottom popup offering two options and reports the pick through PayCallBack. On creation
 * it reads the stored ali_pay and wx_pay flags through getLocInt, hides any disabled row and sets
 * the starting selection. Tapping a row sets payType and swaps the check icons. The confirm button
 * closes the popup and passes the current payType to pay.
 */
package com.pritelor.hexun.ui.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.ext.getLocInt
import com.lxj.xpopup.core.BottomPopupView

class IncreaseGroupSizeDialog(context: Activity, payCallBack: PayCallBack) : BottomPopupView(context) {
    /**
     * Selected option: 0 for the alipay_btn row and 1 for the wx_pay_btn row. It starts at 0 and
     * is sent unchanged to pay on confirm.
     */
    var payType : Int = 0
    var payCallBack : PayCallBack? = null
    init {
        this.payCallBack = payCallBack
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_increase_group
    }

    override fun onCreate() {
        super.onCreate()
        // A missing flag reads as 1, so the row stays visible unless a different value was stored.
        if (getLocInt("ali_pay",1) == 1){
            this.findViewById<ImageView>(R.id.alipay_icon).visibility = VISIBLE
            this.findViewById<RelativeLayout>(R.id.alipay_btn).visibility = VISIBLE
        } else{
            this.findViewById<ImageView>(R.id.alipay_icon).visibility = GONE
            this.findViewById<RelativeLayout>(R.id.alipay_btn).visibility = GONE
        }
        if (getLocInt("wx_pay",1) == 1){
            // The wx row is preselected only when ali_pay is exactly 0. For example, wx_pay=1 with
            // ali_pay=0 sets payType to 1 and shows its icon; otherwise payType stays 0.
            if (getLocInt("ali_pay",1) == 0){
                payType = 1
                this.findViewById<ImageView>(R.id.wxpay_icon).visibility = VISIBLE
            }else{
                this.findViewById<ImageView>(R.id.wxpay_icon).visibility = GONE
            }
            this.findViewById<RelativeLayout>(R.id.wx_pay_btn).visibility = VISIBLE
        } else{
            this.findViewById<RelativeLayout>(R.id.wx_pay_btn).visibility = GONE
            this.findViewById<ImageView>(R.id.wxpay_icon).visibility = GONE
        }


        this.findViewById<RelativeLayout>(R.id.alipay_btn).setOnClickListener{
            payType = 0

            this.findViewById<ImageView>(R.id.wxpay_icon).visibility = GONE
            this.findViewById<ImageView>(R.id.alipay_icon).visibility = VISIBLE
        }
        this.findViewById<RelativeLayout>(R.id.wx_pay_btn).setOnClickListener{
            payType = 1
            this.findViewById<ImageView>(R.id.alipay_icon).visibility = GONE
            this.findViewById<ImageView>(R.id.wxpay_icon).visibility = VISIBLE
        }
        this.findViewById<TextView>(R.id.lvl_pay_sure_btn).setOnClickListener{
            // Dismissal is requested before pay runs, so the callback cannot keep the popup open.
            dismiss()
            payCallBack?.pay(payType)
        }
    }


    interface PayCallBack {
        fun pay(payType : Int)
    }
}
