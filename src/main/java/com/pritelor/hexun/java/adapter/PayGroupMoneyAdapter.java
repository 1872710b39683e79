/*
 * Binds a list of paid group tiers, each showing its level, point amount and monthly price, with
 * highlighted styling for the selected tier.
 */
package com.pritelor.hexun.java.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.PayMoneyPrice;

import java.util.List;

public class PayGroupMoneyAdapter extends BaseQuickAdapter<PayMoneyPrice, BaseViewHolder> {

    public PayGroupMoneyAdapter(int layoutResId, List<PayMoneyPrice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMoneyPrice item) {
        // Example: level 2, amount 5 and price 30 render as "等级2:", "5万积分" and "30/月". The amount
        // is shown in units of ten thousand points.
        helper.setText(R.id.level_title, "等级" + item.getLevel() + ":");
        helper.setText(R.id.money_title, item.getAmount() + "万积分");
        helper.setText(R.id.price_title, item.getPrice() + "/月");


        RelativeLayout conatiner = helper.getView(R.id.paymoney_container);
        TextView moneyleveltitle = helper.getView(R.id.level_title);
        TextView moneytitle = helper.getView(R.id.money_title);

        // isSel 1 marks the selected tier, and any other value gets the unselected style. Both
        // branches set the background and both colours, so recycled rows are reset.
        if (item.getIsSel() == 1) {
            conatiner.setBackgroundResource(R.drawable.bg_paymoney_sel);
            moneyleveltitle.setTextColor(Color.parseColor("#744D18"));

            moneytitle.setTextColor(Color.parseColor("#754E19"));

        } else {
            conatiner.setBackgroundResource(R.drawable.bg_paymoney_unsel);
            moneyleveltitle.setTextColor(Color.parseColor("#484848"));

            moneytitle.setTextColor(Color.parseColor("#484848"));

        }
    }
}
