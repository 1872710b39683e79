/*
 * Binds wallet transaction rows that show a signed amount, a title and a creation time, colouring
 * positive amounts apart from all others.
 */
package com.pritelor.hexun.java.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.WalletCost;

import java.util.List;

public class WalletCostAdapter extends BaseQuickAdapter<WalletCost.Data.ListBean, BaseViewHolder> {

    public WalletCostAdapter(int layoutResId, List<WalletCost.Data.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletCost.Data.ListBean item) {
        TextView costmoney = helper.getView(R.id.cost_money);

        // Only amounts above zero get a "+" prefix and colour #FD5409. Zero and negative amounts
        // use #2C2F36, and negatives keep their own minus sign: 20 shows "+20", -5 shows "-5" and
        // 0 shows "0".
        if (item.getAccount()>0) {
            costmoney.setTextColor(Color.parseColor("#FD5409"));
            helper.setText(R.id.cost_money, "+" + item.getAccount());
        } else {
            costmoney.setTextColor(Color.parseColor("#2C2F36"));
            helper.setText(R.id.cost_money, "" + item.getAccount());
        }

        helper.setText(R.id.cost_type, item.getTitle());
        helper.setText(R.id.cost_time, item.getCreatedAt());

    }
}
