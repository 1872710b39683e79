/*
 * Shows a one-line text tip in an in-app TipWindow. show builds a TextView on a white rounded
 * background, sizes the window to the text width capped to the display, and replaces any tip
 * already showing. The window and callback are kept in fields so dismiss can close the current tip
 * and report onDismissed once.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import mimo_1011.strings.codec.StringDecoder;

/**
 * @Description: 应用内显示的Popup
 */
public class TipPopup implements TipDisplay {
    private TipWindow view;
    private TipCallback callback;

    public TipPopup() {
    }

    @Override
    public void show(Context context, String text, int gravity, TipCallback callback) {
        int padding = AndroidUtils.dpToPx(context, 13.1f);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        tv.setPadding(padding, padding, padding, padding);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(AndroidUtils.dpToPx(context, 10.9f));
        shape.setColor(Color.parseColor("#FFFFFF"));
        tv.setBackground(shape);

        // If measuring throws, the width stays 0 and the window is built zero wide.
        float desireWidth = 0;
        try {
            // The width is the text width plus 13.1dp of padding per side, e.g. 200px of text at
            // density 2 gives about 200 + 2×26 = 252px.
            desireWidth = tv.getPaint().measureText(text) + AndroidUtils.dpToPx(context, 13.1f) * 2;
        } catch (Exception e) {
        }

        // The cap leaves 36dp on each side of the display; longer text is cut with an ellipsis
        // because maxLines is 1.
        float maxWidth = AndroidUtils.getDisplayWidth(context) - AndroidUtils.dpToPx(context, 36f) * 2;
        if (desireWidth > maxWidth) {
            desireWidth = maxWidth;
        }

        // Closing the old window here does not call onDismissed on the previous callback; that
        // callback is simply replaced below.
        if (this.view != null) {
            this.view.dismiss();
            this.view = null;
        }

        TipWindow.Builder builder = new TipWindow.Builder()
                .setView(tv)
                .setGravity(gravity)
                .setSize((int) desireWidth, AndroidUtils.dpToPx(context, 43.6f));

        this.view = builder.build();
        this.view.show();

        this.callback = callback;
        // onShown fires only after the window's show call has returned.
        if (this.callback != null) {
            this.callback.onShown();
        }
    }

    @Override
    public void dismiss() {
        if (this.view != null) {
            this.view.dismiss();
            this.view = null;
        }
        // Clearing the callback after notifying it means a second dismiss does not call
        // onDismissed again.
        if (this.callback != null) {
            this.callback.onDismissed();
            this.callback = null;
        }
    }
}
