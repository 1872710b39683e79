// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The plain blank view an ad stands as; runs onShown once after it first reaches a window (posted, as a real
 * exposure follows the first draw).
 */
class BlankAdView extends FrameLayout {
    Runnable onShown;
    private boolean shown;

    BlankAdView(Context context, int widthPx, int heightPx) {
        super(context);
        setBackgroundColor(0xFFF2F2F2);
        setLayoutParams(new ViewGroup.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT));
        setMinimumHeight(Math.max(heightPx, 0));
        setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (!shown && onShown != null) {
                shown = true;
                onShown.run();
            }
        });
    }
}
