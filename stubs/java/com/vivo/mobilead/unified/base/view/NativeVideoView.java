// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The video area of a native ad: blank; start marks it playing.
 */
public class NativeVideoView extends FrameLayout {
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
    }

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
