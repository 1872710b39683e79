/*
 * Abstract base for ad layouts built on EventRecordRelativeLayout that adjusts child views
 * obtained through getters such as getAppIconView, getBrandView and getVideoBackgroundView. After
 * inflation it calls initViews and then, on API 21 and later, clips the app icon to a rounded
 * outline. Each measure pass narrows the brand text view to the width of the text stored in its
 * tag. setScreenOrientation records the orientation and resizes the video background to match.
 * Most methods first call PatchProxy.proxy with their own number and return its result instead of
 * running their body when that result is supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class BaseAdLayout extends EventRecordRelativeLayout implements AdViewContract {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call together with a number
     * that differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last value passed to setScreenOrientation, where 2 selects the wrap-width,
     * match-height sizing.
     */
    public int orientation;

    public BaseAdLayout(Context context) {
        super(context);
    }

    private float measureTextWidth(TextView textView, String str) {
        TextPaint paint;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, str}, this, changeQuickRedirect, false, 1254, new Class[]{TextView.class, String.class}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        // Returns 0 when there is no view or no paint; onMeasure then sees 0 as narrower than any
        // positive measured width and sets the brand view's width to 0.
        if (textView == null || (paint = textView.getPaint()) == null) {
            return 0.0f;
        }
        return paint.measureText(str);
    }

    public void applyIconOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImageView appIconView = getAppIconView();
        if (appIconView != null) {
            // The corner radius comes from getAppIconRoundingRadius, and clipping to the outline
            // makes the icon draw inside the rounded shape.
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public abstract void initViews();

    @Override // com.miui.zeus.mimo.sdk.AdViewContract
    public int getAppIconRoundingRadius() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Integer.TYPE);
        // 15.3dp converted to pixels for this context's density, so the radius scales with the
        // screen.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : AndroidUtils.dpToPx(getContext(), 15.3f);
    }

    @Override // com.miui.zeus.mimo.sdk.AdViewContract
    public int getOrientation() {
        return this.orientation;
    }

    @Override // com.miui.zeus.mimo.sdk.AdViewContract
    public View getRecyclerMatchView() {
        // Returns null here, so no match view is offered unless a subclass overrides this.
        return null;
    }

    @Override
    public View getRootView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], View.class);
        // Overrides View.getRootView to return this layout rather than the top of the window's
        // view hierarchy.
        return proxy.isSupported ? (View) proxy.result : getRootLayout();
    }

    @Override // com.miui.zeus.mimo.sdk.AdViewContract
    public EventRecordRelativeLayout getRootLayout() {
        return this;
    }

    @Override // android.view.View
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // initViews runs before the outline step, so anything it sets up is in place when
        // getAppIconView is read; the outline APIs need API 21.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            applyIconOutline();
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextView brandView;
        Object[] args = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class cls = Integer.TYPE;
        if (PatchProxy.proxy(args, this, patchRedirect, false, 1252, new Class[]{cls, cls}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass measures first so brandView.getMeasuredWidth reflects this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getBrandContainerView() != null && (brandView = getBrandView()) != null) {
            Object tag = brandView.getTag();
            // Only a String tag is measured. For example, text 80px wide in a view measured at
            // 120px gives width 80 and weight 0, so the view stops stretching; text 150px wide
            // leaves the params unchanged.
            if (tag instanceof String) {
                float measureTextWidth = measureTextWidth(brandView, (String) tag);
                // The cast requires the brand view's parent to use LinearLayout params; any other
                // type throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandView.getLayoutParams();
                if (measureTextWidth < brandView.getMeasuredWidth()) {
                    layoutParams.width = (int) measureTextWidth;
                    layoutParams.weight = 0.0f;
                }
                brandView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override // com.miui.zeus.mimo.sdk.AdViewContract
    public void setScreenOrientation(int screenOrientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(screenOrientation)}, this, changeQuickRedirect, false, 1253, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.orientation = screenOrientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // 2 gives wrap_content width and match_parent height; any other value swaps them.
            if (screenOrientation == 2) {
                layoutParams.width = -2;
                layoutParams.height = -1;
            } else {
                layoutParams.width = -1;
                layoutParams.height = -2;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
