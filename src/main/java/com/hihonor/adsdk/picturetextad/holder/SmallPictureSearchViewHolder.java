/*
 * Small-picture ad layout for search results that caps the title at one line whatever the font
 * scale or promotion purpose.
 */
package com.hihonor.adsdk.picturetextad.holder;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;

public class SmallPictureSearchViewHolder extends SmallPictureViewHolder {

    private static final String LOG_TAG = "SmallPictureSearchViewHolder";

    public SmallPictureSearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setTitleViewMaxLine(final BaseAd baseAd) {
        if (titleView == null) {
            return;
        }
        titleView.setMaxLines(1);
    }
}
