/*
 * Builds a PictureTextAdView for one ad: it creates the view, gives it wrap-content layout params
 * in both directions and binds the ad with setAd.
 */
package com.hihonor.adsdk.picturetextad;

import android.content.Context;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.api.BaseAd;

public final class PictureTextAdViewFactory {

    private static String TAG_LOG = "PictureTextAdViewFactory";

    /**
     * 创建图文广告视图
     *
     * @param context 上下文
     * @param baseAd  广告数据
     * @return 图文广告视图
     */
    public static PictureTextAdView createAdView(Context context, BaseAd baseAd) {
        // A new view is built on every call and nothing is cached, so each call returns a separate
        // instance.
        PictureTextAdView mPictureTextAdView = new PictureTextAdView(context);
        mPictureTextAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPictureTextAdView.setAd(baseAd);
        return mPictureTextAdView;
    }

}
