// Stand-in for the Tencent GDT/YLH ad SDK (com.qq.e), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is bound to.
 */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
