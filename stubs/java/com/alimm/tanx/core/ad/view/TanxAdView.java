// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container an ad is bound to; runs onShown once after it first reaches a window
 * (posted, as a real exposure follows the first draw).
 */
public class TanxAdView extends FrameLayout {
    private Runnable onShown;
    private boolean shown;

    public TanxAdView(Context context) {
        super(context);
    }

    public void setOnShown(Runnable onShown) {
        this.onShown = onShown;
        if (isAttachedToWindow()) {
            fireShown();
        }
    }

    private void fireShown() {
        post(() -> {
            if (!shown && onShown != null) {
                shown = true;
                onShown.run();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fireShown();
    }
}
