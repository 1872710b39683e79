package com.pritelor.hexun.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.NewPayBankCardList

/**
 * 已绑定的银行卡列表
 */
class BindBankCardAdapter(layoutResId: Int, data: MutableList<NewPayBankCardList.Data>?) :
    BaseQuickAdapter<NewPayBankCardList.Data, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewPayBankCardList.Data?) {
        item ?: return
        helper.setText(R.id.bankcard_name, item.bankName)
        helper.setText(R.id.bankcard_no, "**** **** **** " + item.cardNo.takeLast(4))
    }
}
