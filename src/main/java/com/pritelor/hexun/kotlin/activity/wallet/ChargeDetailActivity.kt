package com.pritelor.hexun.kotlin.activity.wallet

import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.RedPackInfo
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转分详情（聊天里点转分/发茶消息进入，extras: orderNo, receiverId）
 */
class ChargeDetailActivity : BaseWithSupportBarActivity() {

    override fun setRes() {
        res = R.layout.activity_charge_detail
    }

    override fun initView() {
        tv_bar_title.text = "转分详情"
    }

    override fun initData() {
        RetrofitClient.api().getGroupRedDetailNew(intent.getStringExtra("orderNo"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<RedPackInfo>>() {
                override fun onSuccess(data: HttpWithData<RedPackInfo>) {
                    if (data.code != 2000) {
                        showToastMsg(data.msg)
                        return
                    }
                    val isReceiver = intent.getIntExtra("receiverId", 0) == MMKV.defaultMMKV().decodeInt("user_id", 0)
                    val receiver = data.data.receiveViewList?.firstOrNull()
                    findViewById<TextView>(R.id.charge_detail_name).text =
                        if (isReceiver) "来自" + data.data.sendUserName else "转给" + (receiver?.receiveUserName ?: "")
                    findViewById<TextView>(R.id.charge_detail_amount).text = data.data.totalAmt
                    findViewById<TextView>(R.id.charge_detail_state).text = if (isReceiver) "已收取" else "已被收取"
                    findViewById<TextView>(R.id.charge_detail_remark).text = data.data.wishing
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    showToastMsg(errorMessage)
                }
            })
    }
}
