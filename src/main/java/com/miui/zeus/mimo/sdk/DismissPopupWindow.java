/*
 * A PopupWindow whose dismiss() checks which method called it. A dismiss from one particular
 * caller is handed to a registered DismissCallback instead of closing the window; every other
 * dismiss closes it through dismissInternal. With no callback set, that caller's dismiss closes
 * the window as well.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DismissPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DismissCallback dismissCallback;

    /**
     * Goes straight to PopupWindow.dismiss without the caller check in dismiss, so it is the path
     * that actually closes the window.
     */
    private void dismissInternal() {
        // When PatchProxy reports the call as supported, its handler has taken the call over and
        // the body is skipped; dismiss follows the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public DismissCallback getDismissCallback() {
        return this.dismissCallback;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh exception's stack trace has dismiss itself at index 0, so index 1 holds the
        // method that called dismiss.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // Without a caller frame there is nothing to compare, so the window closes normally.
        if (stackTrace.length < 2 ) {
            dismissInternal();
            return;
        }

        // A dismiss coming from one particular caller is handed to the callback when one is set
        String caller = stackTrace[1].getMethodName();
        if (mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "").equals(caller)) {
            // The field is read once into a local so the null check and the call use the same
            // reference; when a callback runs, the window is not closed here.
            DismissCallback callback = this.dismissCallback;
            if (callback != null) {
                callback.onDismiss();
                return;
            }
        }

        dismissInternal();
    }

    public DismissPopupWindow(Context context) {
        super(context);
    }

    public DismissPopupWindow(View contentView) {
        super(contentView);
    }

    public DismissPopupWindow(int width, int height) {
        super(width, height);
    }

    public DismissPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public DismissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
