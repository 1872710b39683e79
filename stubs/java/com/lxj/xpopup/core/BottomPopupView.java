// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/** A popup whose layout sits at the bottom, full width; with enableDrag it can be pulled down to close. */
public class BottomPopupView extends BasePopupView {
    private float downX, downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeImplView(FrameLayout.LayoutParams lp) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (popupInfo == null || !popupInfo.enableDrag || getImplView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(dy) > Math.abs(ev.getX() - downX) && downY >= getImplView().getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View impl = getImplView();
        if (impl == null || popupInfo == null || !popupInfo.enableDrag) return super.onTouchEvent(ev);
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startsDrag(ev)) return super.onTouchEvent(ev);
            dragging = true;
        }
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                impl.setTranslationY(dy);
                if (popupInfo.xPopupCallback != null && impl.getHeight() > 0) {
                    popupInfo.xPopupCallback.onDrag((int) dy, dy / impl.getHeight(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > impl.getHeight() / 3f) {
                    dismiss();
                } else {
                    impl.animate().translationY(0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
