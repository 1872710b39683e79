package com.pribefen.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听 Activity 生命周期与前后台切换，分发给注册的 LifecycleListener
 */
public class LifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleObserver INSTANCE = new LifecycleObserver();
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedCount;

    public static LifecycleObserver getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleListener l : listeners) {
            l.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (LifecycleListener l : listeners) {
                l.onBackToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (LifecycleListener l : listeners) {
                l.onBackToBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityDestroyed(activity);
        }
    }
}
