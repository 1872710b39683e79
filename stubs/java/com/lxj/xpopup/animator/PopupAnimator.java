// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** Runs a popup's show and dismiss animation on its content view. */
public class PopupAnimator {
    public View targetView;
    public PopupAnimation popupAnimation;
    public int animationDuration = 250;

    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }

    /** Puts the target at the start state of the show animation. */
    public void initAnimator() {
        switch (popupAnimation) {
            case TranslateFromBottom:
                targetView.setTranslationY(targetView.getHeight() > 0 ? targetView.getHeight()
                        : targetView.getResources().getDisplayMetrics().heightPixels);
                break;
            case ScaleAlphaFromLeftTop:
            case ScaleAlphaFromRightTop:
            case ScaleAlphaFromCenter:
                targetView.setPivotX(popupAnimation == PopupAnimation.ScaleAlphaFromLeftTop ? 0
                        : popupAnimation == PopupAnimation.ScaleAlphaFromRightTop ? targetView.getWidth()
                        : targetView.getWidth() / 2f);
                targetView.setPivotY(popupAnimation == PopupAnimation.ScaleAlphaFromCenter
                        ? targetView.getHeight() / 2f : 0);
                targetView.setScaleX(0.85f);
                targetView.setScaleY(0.85f);
                targetView.setAlpha(0f);
                break;
            default:
                break;
        }
    }

    public void animateShow() {
        if (popupAnimation == PopupAnimation.TranslateFromBottom) {
            targetView.animate().translationY(0).setDuration(animationDuration).start();
        } else {
            targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration).start();
        }
    }

    public void animateDismiss() {
        if (popupAnimation == PopupAnimation.TranslateFromBottom) {
            targetView.animate().translationY(targetView.getHeight()).setDuration(animationDuration).start();
        } else {
            targetView.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(animationDuration).start();
        }
    }
}
