// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is registered on; runs onShown once after it first reaches a window
 * (posted, as a real exposure follows the first draw).
 */
public class VivoNativeAdContainer extends FrameLayout {
    private Runnable onShown;
    private boolean shown;

    public VivoNativeAdContainer(Context context) {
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
