package com.pribefen.android.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface LifecycleListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    /** 应用退到后台 */
    void onBackToBackground();

    /** 应用回到前台 */
    void onBackToForeground();
}
