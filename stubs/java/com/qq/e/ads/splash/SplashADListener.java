// Stand-in for the Tencent GDT/YLH ad SDK (com.qq.e), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
