// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup placed at the builder's atView: below it (or above when there is no room below), moved by
 * offsetX/offsetY, centered on it with isCenterHorizontal.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeImplView(FrameLayout.LayoutParams lp) {
        lp.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromLeftTop;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View impl = getImplView();
        View at = popupInfo == null ? null : popupInfo.atView;
        if (impl == null) return;
        int w = impl.getMeasuredWidth(), h = impl.getMeasuredHeight();
        int x, y;
        if (at == null) {
            x = (getWidth() - w) / 2;
            y = (getHeight() - h) / 2;
        } else {
            int[] atLoc = new int[2], myLoc = new int[2];
            at.getLocationInWindow(atLoc);
            getLocationInWindow(myLoc);
            int atX = atLoc[0] - myLoc[0], atY = atLoc[1] - myLoc[1];
            x = popupInfo.isCenterHorizontal ? atX + (at.getWidth() - w) / 2 + popupInfo.offsetX
                    : atX + popupInfo.offsetX;
            if (!popupInfo.isCenterHorizontal && x + w > getWidth()) x = atX + at.getWidth() - w - popupInfo.offsetX;
            y = atY + at.getHeight() + popupInfo.offsetY;
            if (y + h > getHeight() && atY - h - popupInfo.offsetY >= 0) y = atY - h - popupInfo.offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        impl.layout(x, y, x + w, y + h);
    }
}
