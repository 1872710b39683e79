/*
 * Chooses one of six small-picture layouts from the base adapter's layout model and builds a view
 * holder for the inflated view. When the adapter reports a search context, it uses a
 * search-specific holder. The generic type is the shared PictureBaseViewHolder, so
 * onCreateViewHolder can return either concrete holder.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.holder.PictureBaseViewHolder;
import com.hihonor.adsdk.picturetextad.holder.SmallPictureSearchViewHolder;
import com.hihonor.adsdk.picturetextad.holder.SmallPictureViewHolder;

public class SmallPictureAdapter extends BasePictureTextAdapter<PictureBaseViewHolder> {

    public SmallPictureAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    public int getLayoutId() {
        // Each of the six named models has its own resource. LAYOUT_NORMAL_BR and
        // LAYOUT_DOWNLOAD_BR select the left-text, right-picture resources, and the other four
        // select right-text, left-picture ones.
        switch (getLayoutModel()) {
            case LAYOUT_NORMAL_TL:
                return R.layout.honor_ads_picture_small_right_text_left_picture;
            case LAYOUT_DOWNLOAD_TL:
                return R.layout.honor_ads_picture_small_right_text_left_picture_download;
            case SEARCH_NORMAL:
                return R.layout.honor_ads_picture_small_right_text_left_picture_search;
            case SEARCH_DOWNLOAD:
                return R.layout.honor_ads_picture_small_right_text_left_picture_download_search;
            case LAYOUT_NORMAL_BR:
                return R.layout.honor_ads_picture_small_left_text_right_picture;
            case LAYOUT_DOWNLOAD_BR:
                return R.layout.honor_ads_picture_small_left_text_right_picture_download;
            // Unmatched models reuse the LAYOUT_NORMAL_TL resource.
            default:
                return R.layout.honor_ads_picture_small_right_text_left_picture;
        }
    }

    @Override
    public PictureBaseViewHolder onCreateViewHolder(View view) {
        // The holder is chosen by isSearch(), not by the layout model switch above, so the two
        // choices are made separately.
        if (isSearch()) {
            return new SmallPictureSearchViewHolder(view);
        }
        return new SmallPictureViewHolder(view);
    }
}
