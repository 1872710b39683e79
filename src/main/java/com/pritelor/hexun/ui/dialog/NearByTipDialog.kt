/*
 * Shows a centered tip popup whose OK button records a flag in the default MMKV store, calls
 * ShowTipCallBack.sure and closes.
 */
package com.pritelor.hexun.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.pritelor.hexun.R
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.mmkv.MMKV

//附近的 - 提示
class NearByTipDialog(context: Activity, showTipCallBack : ShowTipCallBack) : CenterPopupView(context) {
    var showTipCallBack : ShowTipCallBack?= null
    init{
        this.showTipCallBack = showTipCallBack
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_nearby_tip
    }

    override fun onCreate() {
        super.onCreate()
        this.findViewById<TextView>(R.id.nearby_okbtn).setOnClickListener{
            // Stores 1 under isshow_nearbytip, so code reading that key can tell the tip was
            // confirmed.
            MMKV.defaultMMKV().encode("isshow_nearbytip",1)
            showTipCallBack?.sure()
            dismiss()
        }
    }

    interface ShowTipCallBack {
        fun sure()
    }
}
