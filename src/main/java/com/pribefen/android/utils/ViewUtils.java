package com.pribefen.android.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 广告图片加载（Glide）
 */
public class ViewUtils {

    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void loadImage(String url, ImageView imageView, Runnable onLoaded) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                YFLog.error("loadImage failed " + url);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (onLoaded != null) {
                    onLoaded.run();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * 以 1/radius 的尺寸解码后拉伸显示，得到模糊背景
     */
    public static void loadBlurImage(String url, ImageView imageView, int radius) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).apply(RequestOptions.sizeMultiplierOf(1f / Math.max(radius, 1))).into(imageView);
    }

    public static void loadCircleImage(String url, ImageView imageView, int radius) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1)))).into(imageView);
    }

    public static void loadImageByLocal(int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
