/*
 * Selects a vertical-video layout resource from the base adapter's layout model and wraps the
 * inflated view in a VerticalVideoViewHolder. The adapter is typed on the broader
 * PictureBaseViewHolder, but onCreateViewHolder only returns the vertical video holder.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.holder.PictureBaseViewHolder;
import com.hihonor.adsdk.picturetextad.holder.VerticalVideoViewHolder;

public class VerticalVideoViewAdapter extends BasePictureTextAdapter<PictureBaseViewHolder> {
    public VerticalVideoViewAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    public int getLayoutId() {
        // Unlike the other modes, the two search models use resources with no top or bottom
        // arrangement in their names: honor_ads_video_vertical_search and its download variant.
        switch (getLayoutModel()) {
            case LAYOUT_NORMAL_TL:
                return R.layout.honor_ads_video_vertical_top_picture_bottom_text;
            case LAYOUT_DOWNLOAD_TL:
                return R.layout.honor_ads_video_vertical_top_picture_bottom_text_download;
            case SEARCH_NORMAL:
                return R.layout.honor_ads_video_vertical_search;
            case SEARCH_DOWNLOAD:
                return R.layout.honor_ads_video_vertical_download_search;
            case LAYOUT_NORMAL_BR:
                return R.layout.honor_ads_video_vertical_top_text_bottom_picture;
            case LAYOUT_DOWNLOAD_BR:
                return R.layout.honor_ads_video_vertical_top_text_bottom_picture_download;
            // Unmatched models fall back to the LAYOUT_NORMAL_TL resource.
            default:
                return R.layout.honor_ads_video_vertical_top_picture_bottom_text;
        }
    }

    @Override
    public PictureBaseViewHolder onCreateViewHolder(View view) {
        return new VerticalVideoViewHolder(view);
    }
}
