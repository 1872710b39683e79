package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前位于最上层的 Activity
 */
public final class TopActivityTracker {
    private static final TopActivityTracker instance = new TopActivityTracker();
    private WeakReference<Activity> topActivity;

    private TopActivityTracker() {
    }

    public static TopActivityTracker getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }
}
