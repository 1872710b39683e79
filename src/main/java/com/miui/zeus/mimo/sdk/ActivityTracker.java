/*
 * Keeps a process-wide list of weak references to created activities and a flag for whether the
 * app is in the background, both fed by the lifecycle callbacks that register installs. Creation,
 * start and resume record the activity as top in TopActivityTracker. A stop of that top activity
 * sets the flag, and the next resume clears it. Each change of the flag is reported once through
 * StateListenerManager.dispatchState. addActivity and removeActivity keep the list free of
 * duplicates and finished entries, and getActivities returns a fresh list of the live ones.
 * Nothing here changes until register has been called.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities and whether the app has gone to the background.
 */
public final class ActivityTracker {
    /**
     * PatchProxy.proxy consults this field in every method below; when a call is reported as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak references, so the list does not keep activities reachable by itself; cleared entries
     * are skipped by getActivities and pruned by removeActivity.
     */
    private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    /**
     * Starts false and is changed only by the stop and resume callbacks below, so it stays false
     * until register has run.
     */
    private boolean inBackground;

    private ActivityTracker() {
    }

    /**
     * Delegates to the holder class, whose single instance is built when the JVM first initializes
     * InstanceHolder, which happens on the first call here.
     */
    public static ActivityTracker getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1833, new Class[0], ActivityTracker.class);
        if (result.isSupported) {
            return (ActivityTracker) result.result;
        }
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ActivityTracker instance = new ActivityTracker();

        private InstanceHolder() {
        }

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void register(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1834, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 1838, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The created activity is recorded as top before it is added to the list, so it is
                // already top before it starts or resumes.
                TopActivityTracker.getInstance().setTopActivity(activity);
                ActivityTracker.this.addActivity(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1842, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivityTracker.this.removeActivity(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1840, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                TopActivityTracker.getInstance().setTopActivity(activity);
                // Only the first resume after going to the background dispatches false; resumes
                // while in the foreground change nothing.
                if (inBackground) {
                    inBackground = false;
                    StateListenerManager.getInstance().dispatchState(false);
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityStarted(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1839, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                TopActivityTracker.getInstance().setTopActivity(activity);
            }

            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1841, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only stopping the activity recorded as top counts as going to the background.
                // Example: A launches B; B is created, started and resumed, becoming top, before A
                // stops, so A's stop is ignored. Pressing Home then stops B, which is top, so true
                // is dispatched once.
                if (activity == TopActivityTracker.getInstance().getTopActivity() && !inBackground) {
                    inBackground = true;
                    StateListenerManager.getInstance().dispatchState(true);
                }
            }
        });
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1835, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps each activity in the list at most once and moves it to the end; the
        // same pass also prunes finished entries.
        removeActivity(activity);
        activityRefs.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1836, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        List<WeakReference<Activity>> removed = new ArrayList<>();
        // Seeding the removal list with null makes removeAll below also drop any null references
        // in activityRefs, which the loop itself skips.
        removed.add(null);
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> activityRef = activityRefs.get(i);
            if (activityRef != null) {
                Activity element = activityRef.get();
                // Collects the entry if it is the given activity or if
                // ActivityLookup.isActivityFinished reports its referent finished; a cleared
                // reference yields null here and is passed to that check as is.
                if (ActivityLookup.isActivityFinished(element) || element == activity) {
                    removed.add(activityRef);
                }
            }
        }
        // Removal happens after the scan, so the list is not modified while it is being indexed.
        activityRefs.removeAll(removed);
    }

    public List<Activity> getActivities() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new list on every call, so callers can change it without touching the tracker; cleared
        // or finished entries are filtered out here but left in activityRefs.
        List<Activity> activities = new ArrayList<>();
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> activityRef = activityRefs.get(i);
            if (activityRef != null) {
                Activity element = activityRef.get();
                if (element != null && !ActivityLookup.isActivityFinished(element)) {
                    activities.add(element);
                }
            }
        }
        return activities;
    }
}
