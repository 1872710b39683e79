// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout), not served: called members only.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Swipe-back for an activity: once its content is set, the content is wrapped in a layer that lets a
 * drag from the left edge slide the page to the right (with a shadow at its left edge); a release past
 * the threshold finishes the page through the Delegate (onSwipeBackLayoutExecuted), else it slides back.
 */
public class BGASwipeBackHelper {
    private final Activity mActivity;
    private final Delegate mDelegate;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean weChatStyle = true;
    private int shadowResId;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private float threshold = 0.3f;
    private SwipeBackLayout layout;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        // the page is wrapped once its content is set and before the window shows it: moving a shown page would
        // detach its views (a chat closes on detach)
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                if (a == mActivity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    attach();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == mActivity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    private void attach() {
        if (!mDelegate.isSupportSwipeBack() || layout != null || mActivity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) return;
        View page = decor.getChildAt(0);
        decor.removeView(page);
        layout = new SwipeBackLayout(mActivity);
        layout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    /** WeChat style: the page below shows through while sliding (the window is not opaque). */
    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (threshold > 0 && threshold < 1) this.threshold = threshold;
        return this;
    }

    /**
     * Whether the navigation bar may lie over the page. Only false is offered: the wrapped page keeps
     * the window's own layout, which keeps it clear of the navigation bar.
     */
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return layout != null && layout.dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /** Leaves the page with the slide-out animation (back key, back button). */
    public void backward() {
        mActivity.finish();
        mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Leaves the page after it was swiped out: no more animation. */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private class SwipeBackLayout extends FrameLayout {
        final ViewDragHelper dragHelper;
        private int pageLeft;

        SwipeBackLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return swipeBackEnable && (!onlyTrackingLeftEdge || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(getWidth(), left));
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public void onViewCaptured(View capturedChild, int activePointerId) {
                    if (weChatStyle && mActivity.getWindow() != null) {
                        mActivity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    pageLeft = left;
                    invalidate();
                    mDelegate.onSwipeBackLayoutSlide(getWidth() == 0 ? 0 : left / (float) getWidth());
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    boolean out = xvel > 1000 || (xvel >= 0 && pageLeft > getWidth() * threshold);
                    dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
                    ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    if (state != ViewDragHelper.STATE_IDLE) return;
                    if (pageLeft >= getWidth() && getWidth() > 0) {
                        mDelegate.onSwipeBackLayoutExecuted();
                    } else if (pageLeft == 0) {
                        mDelegate.onSwipeBackLayoutCancel();
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swipeBackEnable && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!swipeBackEnable) return super.onTouchEvent(event);
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (getChildCount() > 0 && pageLeft != 0) getChildAt(0).offsetLeftAndRight(pageLeft - getChildAt(0).getLeft());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (!needShowShadow || shadowResId == 0 || pageLeft <= 0) return;
            Drawable shadow = ContextCompat.getDrawable(getContext(), shadowResId);
            if (shadow == null) return;
            int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : (int) (12 * getResources().getDisplayMetrics().density);
            shadow.setBounds(pageLeft - width, 0, pageLeft, getHeight());
            if (shadowAlphaGradient) shadow.setAlpha((int) (255 * (1 - pageLeft / (float) getWidth())));
            shadow.draw(canvas);
        }
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
