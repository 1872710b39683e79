// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), not served: called members only.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Two children: the secondary view (first, e.g. a delete button) lies under the right end of the main
 * view (second); dragging the main view to the left reveals it, a release past half opens or closes.
 */
public class SwipeRevealLayout extends ViewGroup {
    private View mainView;
    private View secondaryView;
    private int mainLeft;
    private boolean open;
    private boolean lockDrag;
    private final ViewDragHelper dragHelper;
    private StateListener stateListener;

    interface StateListener {
        void onStateChanged(boolean open);
    }

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView && secondaryView != null && !lockDrag;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-secondaryWidth(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return secondaryWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen = xvel < -1000 || (xvel <= 1000 && mainLeft < -secondaryWidth() / 2);
                dragHelper.settleCapturedViewAt(toOpen ? -secondaryWidth() : 0, releasedChild.getTop());
                setOpen(toOpen);
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    private int secondaryWidth() {
        return secondaryView == null ? 0 : secondaryView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // the secondary view is as high as the row
        if (secondaryView != null && secondaryView.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            secondaryView.measure(MeasureSpec.makeMeasureSpec(secondaryView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        if (secondaryView != null) {
            secondaryView.layout(right - secondaryView.getMeasuredWidth(), top, right, top + secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) mainLeft = open ? -secondaryWidth() : 0;
            int left = getPaddingLeft() + mainLeft;
            mainView.layout(left, top, left + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Locked: the main view can't be dragged open. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean toOpen, boolean animation) {
        setOpen(toOpen);
        if (mainView == null) return;
        int target = toOpen ? -secondaryWidth() : 0;
        if (animation && dragHelper.smoothSlideViewTo(mainView, target, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainLeft = target;
            requestLayout();
        }
    }

    private void setOpen(boolean open) {
        if (this.open == open) return;
        this.open = open;
        if (stateListener != null) stateListener.onStateChanged(open);
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }
}
