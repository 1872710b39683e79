/*
 * A RelativeLayout that holds one ImageView, sizes itself to a 16:9 box based on the width it is
 * given, and loads an ad's first image into that ImageView through the Glide-based loader. Every
 * constructor calls init, so the child exists before any measure, layout or setNativeAd call.
 * onMeasure gives the child and this view the same derived size, and onLayout then places the
 * child at the top-left corner. setNativeAd turns reporting on and passes the ad's unit id, event
 * bean and common tracking URLs along with the image URL.
 */
package com.hihonor.adsdk.nativead.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;

import java.util.List;

public class AdImageView extends RelativeLayout {
    private ImageView mImageView;

    public AdImageView(Context context) {
        super(context);
        init(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ImageView adImageView = new ImageView(context);
        mImageView = adImageView;
        addView(adImageView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The child is pinned at the origin with its own measured size, replacing the position
        // RelativeLayout gave it; it fills the view because onMeasure made both sizes equal.
        mImageView.layout(0, 0, mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is replaced by UNSPECIFIED, so only the width is taken
        // from the parent and the height is worked out below.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = getMeasuredWidth();
        float widthHeightRatio = 16 / 9f;
        // The result is truncated to an int: a width of 1080 gives 1080 / 1.777… = 607.5, so the
        // height is 607.
        int height = (int) (width / widthHeightRatio);
        int imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mImageView.measure(imageWidthMeasureSpec, imageHeightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setNativeAd(BaseAd baseAd) {
        setNativeAd(baseAd, false);
    }

    public void setNativeAd(BaseAd baseAd, boolean isCircle) {
        List<String> images = baseAd.getImages();
        // With no images, or a null list, the URL stays the empty string.
        String url = "";
        if (images != null && !images.isEmpty()) {
            url = images.get(0);
        }

        GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder()
                .setContext(getContext())
                .setNeedReport(true)
                .setUrl(url)
                .setBaseEventBean(EventBeanFactory.create(baseAd))
                .setAdUnitId(baseAd.getAdUnitId())
                .setImageView(mImageView);
        // Common tracking URLs are added only when the ad has a track URL object.
        if (baseAd.getTrackUrl() != null) {
            builder.setCommonTrackUrls(baseAd.getTrackUrl().getCommons());
        }
        builder.build().loadImage();
    }
}
