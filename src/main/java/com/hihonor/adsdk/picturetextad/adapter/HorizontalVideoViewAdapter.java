/*
 * Maps the layout model reported by the base adapter to one of six horizontal-video layout
 * resources, and wraps each inflated view in a HorizontalVideoViewHolder. getLayoutId and
 * onCreateViewHolder override BasePictureTextAdapter, so that class decides whether and when they
 * run.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.holder.HorizontalVideoViewHolder;

public class HorizontalVideoViewAdapter extends BasePictureTextAdapter<HorizontalVideoViewHolder> {
    public HorizontalVideoViewAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    public int getLayoutId() {
        // Each of the six named models has its own resource. For example, SEARCH_DOWNLOAD yields
        // the top-text, bottom-picture download search variant.
        switch (getLayoutModel()) {
            case LAYOUT_NORMAL_TL:
                return R.layout.honor_ads_video_horizontal_top_picture_bottom_text;
            case LAYOUT_DOWNLOAD_TL:
                return R.layout.honor_ads_video_horizontal_top_picture_bottom_text_download;
            case SEARCH_NORMAL:
                return R.layout.honor_ads_video_horizontal_top_text_bottom_picture_search;
            case SEARCH_DOWNLOAD:
                return R.layout.honor_ads_video_horizontal_top_text_bottom_picture_download_search;
            case LAYOUT_NORMAL_BR:
                return R.layout.honor_ads_video_horizontal_top_text_bottom_picture;
            case LAYOUT_DOWNLOAD_BR:
                return R.layout.honor_ads_video_horizontal_top_text_bottom_picture_download;
            // Any other model value falls back to the same resource as LAYOUT_NORMAL_TL.
            default:
                return R.layout.honor_ads_video_horizontal_top_picture_bottom_text;
        }
    }

    @Override
    public HorizontalVideoViewHolder onCreateViewHolder(View view) {
        return new HorizontalVideoViewHolder(view);
    }
}
