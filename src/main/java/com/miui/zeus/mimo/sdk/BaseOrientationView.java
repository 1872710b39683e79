/*
 * Base for template ad views that re-lay out shared child views when the screen orientation
 * changes. setScreenOrientation first lets TemplateAdView handle the change, then sets the bottom
 * content panel's width and background, the gravity and margins of the container around the
 * six-elements view, and the top margin of the volume and skip-countdown views. Each child is
 * optional: null views are skipped, and missing layout params are replaced with new RelativeLayout
 * params, which assumes these children sit inside a RelativeLayout.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import mimo_1011.strings.codec.StringDecoder;

import java.util.Arrays;
import java.util.List;

public abstract class BaseOrientationView extends TemplateAdView {

    public BaseOrientationView(Context context) {
        super(context);
    }

    public BaseOrientationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOrientationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No hand guide view is provided at this level; subclasses may override this.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The base class handles the new orientation before any child views below are adjusted.
        super.setScreenOrientation(screenOrientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            RelativeLayout.LayoutParams bottomContentLayoutParams =
                    (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (bottomContentLayoutParams == null) {
                bottomContentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            // Any value other than ORIENTATION_PORTRAIT, including undefined, takes the landscape
            // branch. In portrait the panel spans the screen minus a 14.5dp inset per side, e.g. a
            // 1080px screen at density 3 gives about 1080 − 2×43.5 ≈ 990px.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                //如果是竖屏
                bottomContentLayoutParams.width = AndroidUtils.getScreenWidth(getContext()) - AndroidUtils.dpToPx(getContext(), 14.5f) * 2;
                // The background drawable is resolved by key through ResourceIdLookup, with a
                // separate key per orientation.
                drawable = getResources().getDrawable(ResourceIdLookup.findResourceIdByKey(StringDecoder.decode(new byte[]{}, "")));
            } else {
                // Landscape uses a fixed 436.4dp width that does not follow the screen width.
                bottomContentLayoutParams.width = AndroidUtils.dpToPx(getContext(), 436.4f);
                drawable = getResources().getDrawable(ResourceIdLookup.findResourceIdByKey(StringDecoder.decode(new byte[]{}, "")));
            }
            bottomContentView.setLayoutParams(bottomContentLayoutParams);
            bottomContentView.setBackground(drawable);
        }
        LinearLayout mSixElementsView = getSixElementsView();
        if (mSixElementsView != null) {
            // The casts assume the six-elements view's parent is a LinearLayout whose own params
            // are RelativeLayout params; in portrait its 14.5dp margins match the bottom panel's
            // inset.
            LinearLayout parentLayout = (LinearLayout) mSixElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                parentLayout.setGravity(Gravity.LEFT);
                layoutParams.leftMargin = AndroidUtils.dpToPx(getContext(), 14.5f);
                layoutParams.rightMargin = AndroidUtils.dpToPx(getContext(), 14.5f);
            } else {
                parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.leftMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
            }
            parentLayout.setLayoutParams(layoutParams);
        }

        // The volume and skip-countdown views share one rule, a 29.8dp top margin in portrait and
        // 21.8dp otherwise; Arrays.asList accepts null entries, which the loop skips.
        List<View> marginTopViews = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < marginTopViews.size(); i++) {
            View view = marginTopViews.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                // Fallback params are MATCH_PARENT by WRAP_CONTENT, so a view that had none takes
                // the full width.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = AndroidUtils.dpToPx(getContext(), 29.8f);
            } else {
                layoutParams.topMargin = AndroidUtils.dpToPx(getContext(), 21.8f);
            }
            view.setLayoutParams(layoutParams);
        }

    }
}
