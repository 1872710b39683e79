/*
 * Picture-text adapter for app ads. It picks a layout resource from the layout model kept by
 * BasePictureTextAdapter and binds every one of those layouts with an AppDownloadViewHolder.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.holder.AppDownloadViewHolder;
import com.hihonor.adsdk.picturetextad.holder.PictureBaseViewHolder;

public class AppPictureAdapter extends BasePictureTextAdapter<PictureBaseViewHolder> {

    /**
     * 构造方法
     *
     * @param baseAd 广告数据
     */
    public AppPictureAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    public int getLayoutId() {
        // Both download models, TL and BR, share one download layout, and each search model has
        // its own layout; any other model falls back to the plain app layout.
        switch (getLayoutModel()) {
            case LAYOUT_DOWNLOAD_TL:
            case LAYOUT_DOWNLOAD_BR:
                return R.layout.honor_ads_picture_app_download;
            case SEARCH_NORMAL:
                return R.layout.honor_ads_picture_app_search;
            case SEARCH_DOWNLOAD:
                return R.layout.honor_ads_picture_app_download_search;
            default:
                return R.layout.honor_ads_picture_app;
        }
    }

    @Override
    public PictureBaseViewHolder onCreateViewHolder(View itemView) {
        // The same holder type is used for every layout chosen above, so it must cope with both
        // the download layouts and the plain layouts.
        return new AppDownloadViewHolder(itemView);
    }
}
