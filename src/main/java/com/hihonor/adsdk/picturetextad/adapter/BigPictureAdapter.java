/*
 * Picture-text adapter for big-picture ads. It maps the inherited layout model to a layout
 * resource, choosing whether the text sits above or below the picture and whether there is a
 * download or search variant, and it binds each of those layouts with a BigPictureAdViewHolder.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.holder.BigPictureAdViewHolder;

public class BigPictureAdapter extends BasePictureTextAdapter<BigPictureAdViewHolder> {

    /**
     * 构造方法
     *
     * @param baseAd 广告数据
     */
    public BigPictureAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    public int getLayoutId() {
        // The BR models get text on top with the picture below, and DOWNLOAD_TL gets the picture
        // on top with the text below. Both search models use the text-on-top arrangement.
        switch (getLayoutModel()) {
            case LAYOUT_NORMAL_BR:
                return R.layout.honor_ads_picture_big_top_text_bottom_picture;
            case LAYOUT_DOWNLOAD_BR:
                return R.layout.honor_ads_picture_big_top_text_bottom_picture_download;
            case LAYOUT_DOWNLOAD_TL:
                return R.layout.honor_ads_picture_big_top_picture_bottom_text_download;
            case SEARCH_NORMAL:
                return R.layout.honor_ads_picture_big_top_text_bottom_picture_search;
            case SEARCH_DOWNLOAD:
                return R.layout.honor_ads_picture_big_top_text_bottom_picture_download_search;

            // Any other model, including LAYOUT_NORMAL_TL if it is defined, uses the
            // picture-on-top, text-below layout with no download area.
            default:
                return R.layout.honor_ads_picture_big_top_picture_bottom_text;
        }
    }

    @Override
    public BigPictureAdViewHolder onCreateViewHolder(View itemView) {
        return new BigPictureAdViewHolder(itemView);
    }

}
