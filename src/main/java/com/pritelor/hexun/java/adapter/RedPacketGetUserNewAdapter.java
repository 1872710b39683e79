/*
 * Binds the receiver list of a red packet. Each row shows the receiver's rounded avatar, name,
 * amount and receive time, plus a best-luck badge.
 */
package com.pritelor.hexun.java.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.RedPackInfo;

import java.util.List;

public class RedPacketGetUserNewAdapter extends BaseQuickAdapter<RedPackInfo.ReceiveViewListBean, BaseViewHolder> {

    public RedPacketGetUserNewAdapter(int layoutResId, List<RedPackInfo.ReceiveViewListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPackInfo.ReceiveViewListBean item) {

        ImageView imageView = helper.getView(R.id.redpacket_detail_getavtar);
        // The corner radius of 12 is in pixels and is applied after center-cropping to the view's
        // size.
        Glide.with(mContext)
                .load(item.getReceiveAvatar())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(imageView);

        helper.setText(R.id.redpacket_detail_getname, item.getReceiveUserName());
        // %.2f needs a floating-point or BigDecimal amount and rounds to two decimals using the
        // default locale, so 3.456 becomes "3.46". The leading empty string leaves the text
        // unchanged.
        helper.setText(R.id.redpacket_detail_getmoney, "" + String.format("%.2f", item.getAmount()));
        helper.setText(R.id.redpacket_detail_gettime, item.getReceiveAt());


        LinearLayout isbest = helper.getView(R.id.redpacket_detail_isbest);

        // Both branches set visibility, so a recycled row never keeps the badge from a previous
        // receiver.
        if (item.getIsLuck() == 1) {//是手气最佳
            isbest.setVisibility(View.VISIBLE);
        } else {
            isbest.setVisibility(View.GONE);
        }

    }
}
