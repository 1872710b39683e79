package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ActivityLookup {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Find an {@link Activity} to which the {@link View} belongs.
     *
     * @param v instance of {@link View}
     * @return {@link Activity} or null
     */
    public static Activity findActivity(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2447, new Class[]{View.class}, Activity.class);
        if (proxyResult.isSupported) {
            return (Activity) proxyResult.result;
        }
        while (v != null) {
            final Context context = v.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }

            final ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Find an {@link Activity} to which the {@link View} belongs.
     *
     * @param v      instance of {@link View}
     * @param target target activity's class
     * @return {@link Activity} or null
     */
    public static <T extends Activity> T findActivity(View v, Class<T> target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, target}, null, changeQuickRedirect, true, 2448, new Class[]{View.class, Class.class}, Activity.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        final Activity activity = findActivity(v);
        return (activity != null && target.isInstance(activity)) ? (T) activity : null;
    }

    /**
     * Is the {@link Context} instance an {@link Activity} type.
     *
     * @param c Context
     * @return is an Activity
     */
    public static boolean isActivity(Context c) {
        return c instanceof Activity;
    }

    /**
     * Is the {@link Activity} being destroyed or not.
     *
     * @return is finished
     */
    public static boolean isActivityFinished(Activity target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 2451, new Class[]{Activity.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return target == null || (target.isFinishing() || target.isDestroyed());
    }

    /**
     * Is the {@link Context} an {@link Activity} that is being destroyed.
     *
     * @param c Context
     * @return is a finished Activity
     */
    public static boolean isFinishedActivity(Context c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{c}, null, changeQuickRedirect, true, 2449, new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return isActivity(c) && isActivityFinished((Activity) c);
    }

    /**
     * Is the {@link Activity} of the {@link View} being destroyed or not.
     *
     * @return is finished
     */
    public static boolean isViewActivityFinished(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2450, new Class[]{View.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return isActivityFinished(findActivity(v));
    }
}
