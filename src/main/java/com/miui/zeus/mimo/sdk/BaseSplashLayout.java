/*
 * Abstract splash layout that prepares its content area after inflation and sizes the ad image to
 * that area. onFinishInflate runs the superclass step, then the subclass's setupViews, then on API
 * 21 and above clips the content info view to a rounded outline. updateLayout takes the measured
 * height of the content info view and gives the image and its container that height, with a 3:2 or
 * 16:9 width. The scale helpers shrink or enlarge single child views of a LinearLayout. The views
 * it works on come from getContentInfoView, getImageView and getImageContainer, and every one of
 * them may be null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Base class for splash screen layouts.
 */
public abstract class BaseSplashLayout extends EventRecordRelativeLayout implements SplashViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseSplashLayout(Context context) {
        super(context);
    }

    public BaseSplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSplashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialize views.
     */
    public abstract void setupViews();

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The order is fixed: the superclass finishes inflation, then the subclass sets up its
        // views, then the clip is applied to the result.
        super.onFinishInflate();
        setupViews();
        // View outline providers and clip-to-outline exist only from API 21, so older devices keep
        // square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            applyContentClip();
        }
    }

    public void applyContentClip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup view = getContentInfoView();
        // Without a content info view no outline is installed; the radius comes from
        // getContentInfoRoundingRadius.
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(getContentInfoRoundingRadius()));
            view.setClipToOutline(true);
        }
    }

    @Override
    public void updateLayout(int width, int height, SplashResType resType) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), resType}, this, changeQuickRedirect, false, 1545, new Class[]{Integer.TYPE, Integer.TYPE, SplashResType.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup contentInfoView = getContentInfoView();
        if (contentInfoView == null) {
            return;
        }
        int contentInfoViewHeight = contentInfoView.getMeasuredHeight();
        // The height is zero until the view has been measured, so a call made before layout
        // changes nothing.
        if (contentInfoViewHeight <= 0) {
            return;
        }
        ImageView imageView = getImageView();
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // For a height of 300, TYPE_3X2 gives a width of 450; any other type gives 16:9, 4800
            // / 9 = 533 after integer truncation.
            if (resType == SplashResType.TYPE_3X2) {
                layoutParams.width = (contentInfoViewHeight * 3) / 2;
            } else {
                layoutParams.width = (contentInfoViewHeight * 16) / 9;
            }
            layoutParams.height = contentInfoViewHeight;
            imageView.setLayoutParams(layoutParams);
        }
        // The container receives the same size as the image, so the wrapper fits it exactly.
        ViewGroup wrapper = getImageContainer();
        if (wrapper != null) {
            ViewGroup.LayoutParams layoutParams2 = wrapper.getLayoutParams();
            if (resType == SplashResType.TYPE_3X2) {
                layoutParams2.width = (contentInfoViewHeight * 3) / 2;
            } else {
                layoutParams2.width = (contentInfoViewHeight * 16) / 9;
            }
            layoutParams2.height = contentInfoViewHeight;
            wrapper.setLayoutParams(layoutParams2);
        }
    }

    /**
     * The cast requires a LinearLayout parent. Each value is cut down by (int): a topMargin of 25
     * at scale 0.5 becomes 12. Unit 0 is pixels, which matches getTextSize, so the text is scaled
     * in the same unit.
     */
    public void scaleTextView(TextView view, float scale) {
        if (PatchProxy.proxy(new Object[]{view, new Float(scale)}, this, changeQuickRedirect, false, 1546, new Class[]{TextView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = (int) (params.topMargin * scale);
            params.width = (int) (params.width * scale);
            params.height = (int) (params.height * scale);
            view.setLayoutParams(params);
            view.setTextSize(0, view.getTextSize() * scale);
        }
    }

    /**
     * Works like scaleTextView with the same LinearLayout requirement, but there is no text size
     * to change.
     */
    public void scaleImageView(ImageView view, float scale) {
        if (PatchProxy.proxy(new Object[]{view, new Float(scale)}, this, changeQuickRedirect, false, 1547, new Class[]{ImageView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
            layoutParams.width = (int) (layoutParams.width * scale);
            layoutParams.height = (int) (layoutParams.height * scale);
            view.setLayoutParams(layoutParams);
        }
    }
}
