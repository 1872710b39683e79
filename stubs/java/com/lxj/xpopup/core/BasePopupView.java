// Stand-in for XPopup (com.lxj.xpopup), not served: called members only.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup: show() lays a full-window layer over the activity (on its decor view) holding the
 * getImplLayoutId() layout, runs onCreate (first show) and onShow, and dismiss() takes it away again
 * and runs onDismiss. The builder's settings (shadow, touch outside, back key, callback) apply.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private boolean downOutside;
    private PopupAnimator animator;
    private OnBackPressedCallback backCallback;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Makes the content view; built-in popups build theirs in code. */
    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Where the content sits in the full-window layer. */
    protected void placeImplView(FrameLayout.LayoutParams lp) {
        lp.gravity = android.view.Gravity.CENTER;
    }

    /** The animation used when the builder set none. */
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected View getImplView() {
        return implView;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Fixed width of the content, 0 = its layout's own. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Largest width of the content, 0 = no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
        if (animation == PopupAnimation.NoAnimation || implView == null) return null;
        return new PopupAnimator(implView, animation);
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (implView == null) {
            implView = createImplView();
            FrameLayout.LayoutParams lp = implView.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) implView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getPopupWidth() > 0) lp.width = getPopupWidth();
            if (getPopupHeight() > 0) lp.height = getPopupHeight();
            placeImplView(lp);
            addView(implView, lp);
        }
        if (popupInfo.hasShadowBg) {
            int top = popupInfo.hasStatusBarShadow ? 0 : statusBarHeight();
            setBackground(new InsetDrawable(new ColorDrawable(0x7F000000), 0, top, 0, 0));
        } else {
            setBackground(null);
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        showing = true;
        dismissing = false;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    handleBack();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        keyboardListener = this::followKeyboard;
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            onCreate();
            if (cb != null) cb.onCreated();
        }
        if (cb != null) cb.beforeShow();
        post(() -> {
            if (!showing || dismissing) return;
            animator = getPopupAnimator();
            if (cb != null) cb.onShowing();
            int delay = 0;
            if (animator != null) {
                animator.initAnimator();
                animator.animateShow();
                delay = animator.animationDuration;
            }
            postDelayed(this::afterShow, delay);
        });
        return this;
    }

    private void afterShow() {
        if (!showing || dismissing) return;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
        if (popupInfo.autoFocusEditText) {
            EditText edit = findEditText(this);
            if (edit != null) {
                edit.requestFocus();
                if (popupInfo.autoOpenSoftInput) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    public void dismiss() {
        if (!showing || dismissing) return;
        dismissing = true;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.beforeDismiss();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        Runnable end = () -> {
            if (backCallback != null) {
                backCallback.remove();
                backCallback = null;
            }
            if (keyboardListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
                keyboardListener = null;
            }
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            if (implView != null) {
                implView.animate().cancel();
                implView.setTranslationY(0);
                implView.setScaleX(1f);
                implView.setScaleY(1f);
                implView.setAlpha(1f);
            }
            showing = false;
            dismissing = false;
            onDismiss();
            if (cb != null) cb.onDismiss();
        };
        if (animator != null && getParent() != null) {
            animator.animateDismiss();
            postDelayed(end, animator.animationDuration);
        } else {
            end.run();
        }
    }

    private void handleBack() {
        if (!showing || dismissing || !popupInfo.dismissOnBackPressed) return;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb == null || !cb.onBackPressed()) dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Touches never reach the activity below; a tap outside the content dismisses when allowed. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downOutside = !insideImpl(ev);
        super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && downOutside && !insideImpl(ev)
                && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (implView == null) return;
        int maxW = getMaxWidth(), maxH = getMaxHeight();
        boolean tooWide = maxW > 0 && implView.getMeasuredWidth() > maxW;
        boolean tooHigh = maxH > 0 && implView.getMeasuredHeight() > maxH;
        if (tooWide || tooHigh) {
            implView.measure(MeasureSpec.makeMeasureSpec(tooWide ? maxW : implView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tooHigh ? maxH : implView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private boolean insideImpl(MotionEvent ev) {
        if (implView == null) return false;
        float x = ev.getX() - implView.getTranslationX(), y = ev.getY() - implView.getTranslationY();
        return x >= implView.getLeft() && x < implView.getRight() && y >= implView.getTop() && y < implView.getBottom();
    }

    /** Lifts the content above the soft keyboard (moveUpToKeyboard). */
    private void followKeyboard() {
        if (!popupInfo.moveUpToKeyboard) return;
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int covered = Math.max(0, loc[1] + getHeight() - visible.bottom);
        if (covered != getPaddingBottom()) setPadding(0, 0, 0, covered);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
