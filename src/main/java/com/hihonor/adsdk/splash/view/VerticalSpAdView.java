package com.hihonor.adsdk.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hihonor.adsdk.core.util.DimensionUtils;
import com.hihonor.adsdk.core.util.DisplayUtils;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.Video;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.splash.R;

public class VerticalSpAdView extends BaseSplashAdView {
    private static final String TAG = "VerticalSpAdView";
    /**
     * Root of the strip. setImageView hides it and showAdsLeaveBlank shows it.
     */
    private LinearLayout mAdsLeaveBlank;
    private ImageView mAdsLeaveBlankIconImg;
    private TextView mAdsLeaveBlankMediaName;
    private TextView mAdsLeaveBlankMediaCopyright;
    /**
     * Container that receives logo area views supplied by the caller when the ad uses template
     * four.
     */
    private FrameLayout mAdsLeaveBlankIconImageLayout;
    private LinearLayout mAdsLeaveBlankTopLayout;

    public VerticalSpAdView(Context context) {
        super(context);
    }

    public VerticalSpAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSpAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentView() {
        return R.layout.honor_ads_view_splash_ad;
    }

    @Override
    public void initView() {
        super.initView();
        // These lookups must come after super.initView() and before any setter, because every
        // setter below dereferences these fields.
        mAdsLeaveBlank = (LinearLayout) findViewById(R.id.ads_leave_blank);
        mAdsLeaveBlankIconImg = (ImageView) findViewById(R.id.ads_leave_blank_icon_img);
        mAdsLeaveBlankMediaName = (TextView) findViewById(R.id.ads_leave_blank_media_name);
        mAdsLeaveBlankMediaCopyright =
                (TextView) findViewById(R.id.ads_leave_blank_media_copy_right);
        mAdsLeaveBlankIconImageLayout =
                (FrameLayout) findViewById(R.id.ads_leave_blank_icon_image_layout);
        mAdsLeaveBlankTopLayout =
                (LinearLayout) findViewById(R.id.ads_leave_blank_top_layout);
        // Rounds the strip icon's corners with a 4 dp radius; setClipToOutline is what makes the
        // image content actually clip to that outline.
        RoundViewOutlineProvider provider = new RoundViewOutlineProvider(
                DimensionUtils.dp2px(mContext, 4.0F));
        mAdsLeaveBlankIconImg.setOutlineProvider(provider);
        mAdsLeaveBlankIconImg.setClipToOutline(true);
    }

    @Override
    public void setImageView(BaseAd ad) {
        super.setImageView(ad);
        // The strip starts hidden after the image is set; showSplashView or a later setter
        // re-shows it for template four.
        mAdsLeaveBlank.setVisibility(GONE);
    }

    @Override
    public void setLogoResId(int resID) {
        HiAdsLog.info(TAG, "setLogoResId");
        super.setLogoResId(resID);
        // The same logo goes to the base icon through super and to the strip icon here, so
        // whichever layout ends up visible has it.
        mAdsLeaveBlankIconImg.setImageResource(resID);
        handleSetLogo();
    }

    @Override
    public void setLogoView(Bitmap bitmap) {
        HiAdsLog.info(TAG, "setLogoView");
        super.setLogoView(bitmap);
        mAdsLeaveBlankIconImg.setImageBitmap(bitmap);
        handleSetLogo();
    }

    private void handleSetLogo() {
        HiAdsLog.info(TAG, "handleSetLogo");
        mAdsLeaveBlankIconImg.setVisibility(VISIBLE);
        showAdsLeaveBlank();
        // The start margin separates the name from the icon, so it is applied only on paths where
        // an icon or logo area is present.
        setAdsLeaveBlankMediaNameMarginStart();
    }

    @Override
    public void setMediaNameResId(int resID) {
        HiAdsLog.info(TAG, "setMediaNameResId");
        super.setMediaNameResId(resID);
        mAdsLeaveBlankMediaName.setText(resID);
        handleSetMediaName();
    }

    @Override
    public void setMediaNameString(String mediaName) {
        HiAdsLog.info(TAG, "setMediaNameString");
        super.setMediaNameString(mediaName);
        mAdsLeaveBlankMediaName.setText(mediaName);
        handleSetMediaName();
    }

    private void handleSetMediaName() {
        HiAdsLog.info(TAG, "handleSetMediaName");
        mAdsLeaveBlankMediaName.setVisibility(VISIBLE);
        showAdsLeaveBlank();
    }

    @Override
    public void setMediaCopyrightResId(int resID) {
        HiAdsLog.info(TAG, "setMediaCopyrightResId");
        mAdsLeaveBlankMediaCopyright.setText(resID);
        handleSetMediaCopyright();
    }

    @Override
    public void setMediaCopyrightString(String mediaCopyright) {
        HiAdsLog.info(TAG, "setMediaCopyrightString");
        mAdsLeaveBlankMediaCopyright.setText(mediaCopyright);
        handleSetMediaCopyright();
    }

    private void handleSetMediaCopyright() {
        HiAdsLog.info(TAG, "handleSetMediaCopyright");
        mAdsLeaveBlankMediaCopyright.setVisibility(VISIBLE);
        showAdsLeaveBlank();
        ViewGroup.LayoutParams layoutParams = mAdsLeaveBlankTopLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams marginParams =
                    (LinearLayout.LayoutParams) layoutParams;
            int bottomMarginValue = getResources().getDimensionPixelSize(
                    R.dimen.honor_ads_magic_dimens_text_vertical);
            HiAdsLog.info(TAG, "handleSetMediaCopyright bottomMarginValue = " + bottomMarginValue);
            marginParams.bottomMargin = bottomMarginValue;
            mAdsLeaveBlankTopLayout.setLayoutParams(marginParams);
        }
    }

    private void setAdsLeaveBlankMediaNameMarginStart() {
        HiAdsLog.info(TAG, "setAdsLeaveBlankMediaNameMarginStart");
        ViewGroup.LayoutParams layoutParams =
                mAdsLeaveBlankMediaName.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams marginParams =
                    (LinearLayout.LayoutParams) layoutParams;
            int marginStartValue = getResources().getDimensionPixelSize(
                    R.dimen.honor_ads_magic_dimens_text_horizontal);
            HiAdsLog.info(TAG, "setAdsLeaveBlankMediaNameMarginStart marginStartValue = "
                    + marginStartValue);
            marginParams.setMarginStart(marginStartValue);
            mAdsLeaveBlankMediaName.setLayoutParams(marginParams);
        }
    }

    // Template four shows the leave-blank area in place of the default icon and media name.
    private void showAdsLeaveBlank() {
        // The visibility check makes repeated calls no-ops once the strip is shown; for other
        // templates or a null ad nothing changes.
        if (isRenderTemplateFour() && mAdsLeaveBlank.getVisibility() != VISIBLE) {
            HiAdsLog.info(TAG, "showAdsLeaveBlank ads leave blank should show");
            mAdsLeaveBlank.setVisibility(VISIBLE);
            mIconImageView.setVisibility(GONE);
            mMediaNameView.setVisibility(GONE);
        }
    }

    private boolean isRenderTemplateFour() {
        // With no ad bound, template four is treated as not in use, so strip logic stays inactive
        // until mBaseAd is set.
        if (mBaseAd == null) {
            HiAdsLog.info(TAG, "isRenderTemplateFour mBaseAd is null");
            return false;
        }
        return mBaseAd.getAdSpecTemplateType() == 4;
    }

    @Override
    public void showSplashView() {
        super.showSplashView();
        // Re-checked after the base shows the splash, since setImageView hid the strip and the ad
        // may only now be bound.
        showAdsLeaveBlank();
    }

    @Override
    public void setVideoPlayParam() {
        if (mBaseAd == null) {
            HiAdsLog.info(TAG, "setVideoPlayParam#mBaseAd is null");
            return;
        }
        Video video = mBaseAd.getVideo();
        if (video == null) {
            HiAdsLog.info(TAG, "setVideoPlayParam#mVideo is null");
            return;
        }
        // Starts from the video's own size; in stretch mode it is replaced by the view size so the
        // video fills the view, and getWidth or getHeight are 0 before layout.
        AdVideoSize videoSize =
                new AdVideoSize(video.getVideoWidth(), video.getVideoHeight());
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        if (isImageOrVideoStretchShow()) {
            videoSize = new AdVideoSize(screenWidth, screenHeight);
        }
        HiAdsLog.info(TAG, "screenWidth: " + screenWidth + "screenHeight:" + screenHeight);
        // Example: a 1080x2340 view gives max 2340, passed with the size to the player view.
        int max = Math.max(screenWidth, screenHeight);
        mAdPlayerView.setVideoViewSize(videoSize, 2, max);
    }

    @Override
    public void setLogoArea(View areaView, int visible) {
        HiAdsLog.info(TAG, "setLogoArea areaView,visible");
        if (isRenderTemplateFour()) {
            // Only the two-argument form applies the caller's visibility to the container; the
            // one-argument form leaves it as it was.
            mAdsLeaveBlankIconImageLayout.setVisibility(visible);
            handleSetLogoArea(areaView);
        } else {
            super.setLogoArea(areaView, visible);
        }
    }

    @Override
    public void setLogoArea(View areaView) {
        HiAdsLog.info(TAG, "setLogoArea areaView");
        if (isRenderTemplateFour()) {
            handleSetLogoArea(areaView);
        } else {
            super.setLogoArea(areaView);
        }
    }

    private void handleSetLogoArea(View areaView) {
        // Each call adds another child rather than replacing earlier ones; the strip icon image is
        // hidden so the area view stands in its place.
        mAdsLeaveBlankIconImageLayout.addView(areaView);
        mAdsLeaveBlankIconImg.setVisibility(GONE);
        // When the container is not visible (for example, a GONE visibility was passed), the strip
        // and name margin are left unchanged.
        if (mAdsLeaveBlankIconImageLayout.getVisibility() == VISIBLE) {
            showAdsLeaveBlank();
            setAdsLeaveBlankMediaNameMarginStart();
        }
    }

    @Override
    public void setSplashLayoutParam() {
        ViewGroup.LayoutParams layoutParams = mSplashLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layoutParams;
            // The top margin comes from DisplayUtils and is applied only when the splash layout
            // sits in a RelativeLayout.
            rlParams.topMargin = DisplayUtils.getTopMargin();
            HiAdsLog.info(TAG, "topMargin: " + rlParams.topMargin);
            mSplashLayout.setLayoutParams(rlParams);
        }
    }
}
