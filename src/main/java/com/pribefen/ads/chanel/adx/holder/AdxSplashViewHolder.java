/*
 * Binds the splash ad layout's views and switches the creative area between an image and a video
 * presentation. The base holder's constructor runs first and sets up the shared countdown, click
 * target and interaction animations; this constructor then looks up the splash-specific views.
 * Callers choose a presentation with showStyleView. They call updateShowView to place and size the
 * countdown label and to scale the click target from the splash template data.
 */
package com.pribefen.ads.chanel.adx.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribefen.ads.chanel.adx.template.AdxSplashTemplateData;
import com.pribefen.android.adx.R;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFLog;

public class AdxSplashViewHolder extends BaseViewHolder {

    private static final String TAG = "AdxSplashViewHolder";
    public RelativeLayout layoutSplash;
    public View adImageClick;
    public RelativeLayout adImageArea;
    public ImageView adImageBlur;
    public ImageView showImg;
    public FrameLayout mediaViewFrame;
    public ImageView adIconSmall;
    public TextView adIconNameSmall;
    public TextView tevAdName;
    public ImageView imvAdLog;
    public ImageView imvAdDownIcon;

    /**
     * The base constructor has already hidden the countdown and started the interaction animations
     * before these lookups run, so the splash views are not yet available during that setup.
     */
    public AdxSplashViewHolder(Context context, View itemView, BaseTemplateData templateData) {
        super(context, itemView, templateData);
        layoutSplash = itemView.findViewById(R.id.layout_splash);
        adImageBlur = itemView.findViewById(R.id.ad_image_blur);
        adImageArea = itemView.findViewById(R.id.ad_image_area);
        showImg = itemView.findViewById(R.id.ad_image);
        mediaViewFrame = itemView.findViewById(R.id.media_view_frame);
        adImageClick = itemView.findViewById(R.id.ad_image_click);
        adIconSmall = itemView.findViewById(R.id.ad_icon_small);
        adIconNameSmall = itemView.findViewById(R.id.ad_icon_name_small);
        tevCountdown = itemView.findViewById(R.id.tev_countdown);
        imvAdLog = itemView.findViewById(R.id.ad_log);
        tevAdName = itemView.findViewById(R.id.ad_name);
        imvAdDownIcon = itemView.findViewById(R.id.ad_down_icon);
    }


    /**
     * Builds new layout params, so any rules or margins the layout gave the click view are
     * replaced by a centred box. Both sides scale by the same ratio, and the int cast truncates: a
     * 1080x2340 screen with ratio 0.5 gives 540x1170.
     */
    private void updateClickSize(Context context, BaseTemplateData templateData) {
        float clickRatio = templateData.getClickRatio();
        int width = (int) (ScreenUtil.getScreenWidth(context) * clickRatio);
        int height = (int) (ScreenUtil.getScreenHeight(context) * clickRatio);
        YFLog.debug("updateClickSize width = " + width + " , height = " + height + " , clickRatio " + clickRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        dyClickView.setLayoutParams(params);
    }

    /**
     * Only TYPE_VIDEO changes the result in showStyleView; every other value is laid out as an
     * image.
     */
    public enum Style {
        TYPE_VIDEO,
        TYPE_IMG,
    }

    /**
     * Defaults to rounding the image corners as well as switching visibility.
     */
    public void showStyleView(Style style) {
        showStyleView(style, true);
    }

    /**
     * Rounds both the image container and the image itself, so the picture's corners do not show
     * past the rounded area.
     */
    public void updBgRadius() {
        ViewUtils.setRadius(adImageArea, 20);
        ViewUtils.setRadius(showImg, 20);
    }


    /**
     * Positions the countdown first and then resizes the click target; the two steps touch
     * different views, so their order does not change the result.
     */
    public void updateShowView(Context context, AdxSplashTemplateData splashTemplateData) {
        showJumpStyle(context, splashTemplateData.getJmupSize(context), splashTemplateData.getJumpLoc());
        updateClickSize(context, splashTemplateData);
    }

    public void showStyleView(Style style, boolean isUpdRadius) {
        if (isUpdRadius) {
            updBgRadius();
        }
        // The image and its container are toggled together, and the media frame always takes the
        // opposite state, so exactly one of the two presentations is visible.
        boolean isShowVideoView = style == Style.TYPE_VIDEO;
        showImg.setVisibility(isShowVideoView ? View.GONE : View.VISIBLE);
        adImageArea.setVisibility(isShowVideoView ? View.GONE : View.VISIBLE);
        mediaViewFrame.setVisibility(isShowVideoView ? View.VISIBLE : View.GONE);
    }

}
