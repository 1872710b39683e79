/*
 * Abstract RelativeLayout base for template ad views, whose concrete child views come from
 * TemplateAdViewContract getters that subclasses provide. After inflation it lets the subclass
 * bind its views, then rounds the app icon's corners on Lollipop and later. The video view is
 * created lazily inside the image/video container. While measuring, the brand label shrinks to its
 * text width, and setScreenOrientation lays out the video tips bar by orientation.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class TemplateAdView extends EventRecordRelativeLayout implements TemplateAdViewContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first getVideoView call and reused after that.
     */
    private TemplateVideoView videoView;
    public int orientation;

    public TemplateAdView(Context context) {
        super(context);
    }

    public TemplateAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TemplateAdView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public TemplateVideoView getVideoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0],
                TemplateVideoView.class);
        if (result.isSupported) {
            return (TemplateVideoView) result.result;
        }
        // The first call replaces everything in the image/video container with the new view,
        // centered and filling it (-1 is MATCH_PARENT). With no container, the view is still
        // created and returned, but it is not attached.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout imgContainer = getImageVideoContainer();
            if (imgContainer != null) {
                imgContainer.removeAllViews();
                imgContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public int getAppIconRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // 13.1 dp converted to pixels, which is about 39 px at density 3.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Subclass binding runs after the base class finishes inflation and before the icon
        // outline is applied.
        initViews();
        // View outlines and setClipToOutline need API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyIconOutline();
        }
    }

    public void applyIconOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], void.class).isSupported) {
            return;
        }
        ViewFlipper appIcon = getAppIconView();
        if (appIcon != null) {
            //圆角
            appIcon.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 1278, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Adjusts only when both measure spec sizes are positive. The brand text is read from the
        // label's tag, not from its displayed text.
        if (width > 0 && height > 0) {
            if (getBrandContainerView() != null) {
                TextView brandView = getBrandView();
                if (brandView != null) {
                    Object obj = brandView.getTag();
                    if (obj instanceof String) {
                        String brand = (String) obj;
                        float measureWidth = measureTextWidth(brandView, brand);
                        // The cast requires the brand label's parent to be a LinearLayout; any
                        // other parent type throws ClassCastException.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) brandView.getLayoutParams();
                        // If the text needs less width than the label was given, the width is
                        // fixed to the text width and the weight is dropped so the label is not
                        // stretched. For example, text of 120.7 px in a 300 px label gives a width
                        // of 120.
                        if (measureWidth < brandView.getMeasuredWidth()) {
                            params.width = (int) measureWidth;
                            params.weight = 0;
                        }
                        brandView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    private float measureTextWidth(TextView brandView, String brand) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{brandView, brand}, this, changeQuickRedirect, false, 1282,
                new Class[]{TextView.class, String.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // A missing view or paint yields 0. Because 0 is below any positive measured width, the
        // label's width would then be set to 0.
        if (brandView == null) {
            return 0;
        }
        TextPaint paint = brandView.getPaint();
        if (paint == null) {
            return 0;
        }
        return paint.measureText(brand);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(screenOrientation)}, this, changeQuickRedirect, false, 1279,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Stored for getOrientation before the tips bar is adjusted.
        orientation = screenOrientation;
        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if (videoTipsView != null) {
            ViewGroup mActionBarBase = videoTipsView.getContainerView();
            if (mActionBarBase != null) {
                // The cast requires the tips container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams mActionLayoutParams = (RelativeLayout.LayoutParams) mActionBarBase.getLayoutParams();
                // Landscape sizes the bar from the screen height in a 960:2340 ratio and leaves
                // its rules unchanged. For example, a height of 1080 px gives 1080*960/2340 = 443
                // px after integer division.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int displayHeight = AndroidUtils.getScreenHeight(getContext());
                    mActionLayoutParams.width = displayHeight * 960 / 2340;
                } else {
                    // Any value other than landscape takes this branch. The bar moves from
                    // centered to bottom-center, spans the screen width minus 21.8 dp on each
                    // side, and sits 60 dp above the bottom. For example, a width of 1080 px at
                    // density 3 gives about 1080 - 2*65 = 950 px.
                    mActionLayoutParams.removeRule(CENTER_IN_PARENT);
                    mActionLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                    mActionLayoutParams.addRule(CENTER_HORIZONTAL);

                    int width = AndroidUtils.getScreenWidth(getContext());
                    mActionLayoutParams.width = width - AndroidUtils.dpToPx(getContext(), 21.8f) * 2;
                    mActionLayoutParams.bottomMargin = AndroidUtils.dpToPx(getContext(), 60f);
                }
                mActionBarBase.setLayoutParams(mActionLayoutParams);
            }
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // This view itself is returned as the EventRecordRelativeLayout container.
        return this;
    }



}
