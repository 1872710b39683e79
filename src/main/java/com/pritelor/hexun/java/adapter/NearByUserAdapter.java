/*
 * Binds a nearby-people list in which each item is either an ad slot or a user card, chosen by
 * getItemType. Both layouts live in one row view, and convert toggles which container is visible.
 * Clicks on the ad delete icon and on the tip views are registered through the adapter's
 * child-click mechanism for the host to handle. bindDislike attaches the ad SDK's default dislike
 * dialog to an express ad and hides the given container when a reason is picked.
 */
package com.pritelor.hexun.java.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.NearByUser;

import java.util.List;

public class NearByUserAdapter extends BaseQuickAdapter<NearByUser.DataDTO, BaseViewHolder> {

    public NearByUserAdapter(int layoutResId, List<NearByUser.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearByUser.DataDTO item) {
        //显示正常好友数据
        LinearLayout normaldata = helper.getView(R.id.nearbyuser_data);
        //显示广告数据
        LinearLayout admarketdata = helper.getView(R.id.nearbyuser_adv);


        // Only types 1 (ad) and 2 (user) are handled. Any other type leaves both containers with
        // whatever visibility the recycled view last had.
        switch (item.getItemType()) {
            case 1:
                normaldata.setVisibility(View.GONE);
                FrameLayout lastAdView = helper.getView(R.id.nearby_adv);
                RelativeLayout lastAdtitle = helper.getView(R.id.nearby_adv_appparent);
                // Inside the ad row the title container stays hidden and only the outer ad
                // container is shown. The delete icon becomes a child-click target.
                lastAdtitle.setVisibility(View.GONE);
                admarketdata.setVisibility(View.VISIBLE);

                helper.addOnClickListener(R.id.nearby_adv_delicon);
                break;

            case 2:
                admarketdata.setVisibility(View.GONE);
                //头像
                ImageView imageView = helper.getView(R.id.nearby_avatar);
                Glide.with(mContext)
                        .load(item.getAvatar())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .into(imageView);

                helper.setText(R.id.nearby_name, item.getNickName());

                ImageView imageViewsex = helper.getView(R.id.nearby_sex);
                // Gender 1 and 2 each select their matching icon. Any other value, including
                // unset, hides the icon so a recycled row does not keep an old one.
                if (item.getGender() == 1) {//男
                    imageViewsex.setImageResource(R.mipmap.icon_gender_boy_16);
                    imageViewsex.setVisibility(View.VISIBLE);
                } else if (item.getGender() == 2) {//女
                    imageViewsex.setImageResource(R.mipmap.icon_gender_girl_16);
                    imageViewsex.setVisibility(View.VISIBLE);
                } else {//未填写
                    imageViewsex.setVisibility(View.GONE);
                }

                ImageView imageViewvip = helper.getView(R.id.nearby_vip);
                if (item.getPrivilege() == 1) {
                    imageViewvip.setVisibility(View.VISIBLE);
                } else {
                    imageViewvip.setVisibility(View.GONE);
                }
                normaldata.setVisibility(View.VISIBLE);
                helper.setText(R.id.nearby_distance, item.getDistance());
                break;

        }


        // These are registered for every row regardless of type, so the child clicks fire for ad
        // rows too.
        helper.addOnClickListener(R.id.nearby_tip_cancel, R.id.nearby_warningtip_parent);
    }

    private void bindDislike(final TTNativeExpressAd ad, FrameLayout nearby_adv) {
        // 使用默认模板中默认dislike弹出样式

        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // 用户选择不喜欢原因后，移除广告展示
                nearby_adv.setVisibility(View.GONE);

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
