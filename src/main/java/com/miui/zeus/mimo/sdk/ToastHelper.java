/*
 * Shows short messages through a single shared Toast. The first showToast builds a styled TextView
 * as its view. Later calls only replace that view's text and show it again. cancelToast detaches
 * the view and drops the Toast, so the next showToast builds a new one.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

public class ToastHelper {
    /**
     * One Toast for the whole process, shared by both static methods.
     */
    private static Toast toast = null;

    public static void showToast(String msg) {
        // Builds the view once: 13.1sp text ellipsized to one line, a white background with 10.9dp
        // corners, 13.1dp padding on every side, and centered placement.
        if (toast == null) {
            toast = new Toast(SdkContext.getContext());
            TextView textView = new TextView(SdkContext.getContext());
            textView.setText(msg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(AndroidUtils.dp2px(SdkContext.getContext(), 10.9f));
            drawable.setColor(Color.WHITE);
            textView.setBackground(drawable);
            int padding12 = AndroidUtils.dp2px(SdkContext.getContext(), 13.1f);
            textView.setPadding(padding12, padding12, padding12, padding12);
            textView.setTextColor(Color.parseColor(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(textView);
        } else if (toast.getView() instanceof TextView) {
            ((TextView) toast.getView()).setText(msg);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            // Toast.cancel is not called here; the view is detached and the reference dropped so
            // the next showToast builds a new toast.
            toast.setView(null);
            toast = null;
        }
    }
}
