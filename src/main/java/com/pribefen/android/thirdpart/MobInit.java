/*
 * Sets up the Mob SDK by reflection only when its class can be found. init records whether support
 * exists and stores the key and secret. start then calls the SDK's static init with those values,
 * submits a granted policy result, and marks setup done. start depends on init having run first,
 * because supportMob stays false until then and start returns early.
 */
package com.pribefen.android.thirdpart;

import android.content.Context;

import com.pribefen.android.core.ErrorLogger;
import com.pribefen.android.utils.ReflectionUtils;
import com.pribefen.android.utils.YFLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobInit {

    private static final String M_PATH = "com.mob.MobSDK";
    private static final String INIT_METHOD = "init";
    private static final String POLICY_GRANT_METHOD = "submitPolicyGrantResult";
    private static String mKey, mKeySecret;

    /**
     * Both flags are volatile so a change made on one thread is seen by start on another.
     */
    private static volatile boolean hasInit, supportMob;

    public static void init(final String mKey, final String mKeySecret) {
        try {
            // The result of checking M_PATH decides whether start does anything later.
            setSupportMob(ReflectionUtils.hasMethod(M_PATH));
            MobInit.mKey = mKey;
            MobInit.mKeySecret = mKeySecret;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("M init "));
        }
    }

    public static boolean hasInit() {
        return hasInit;
    }

    public static boolean isSupportMob() {
        return supportMob;
    }

    public static void setHasInit(boolean hasInit) {
        MobInit.hasInit = hasInit;
    }

    public static void setSupportMob(boolean supportMob) {
        MobInit.supportMob = supportMob;
    }

    public static void start(Context context) {
        if (!isSupportMob()) {
            YFLog.high("M not support, return.");
            return;
        }
        if (hasInit()) {
            return;
        }
        try {
            YFLog.high("Mob start.");
            final Class<?> mobClass = Class.forName(M_PATH);
            final Method init = mobClass.getDeclaredMethod(INIT_METHOD, Context.class, String.class, String.class);
            init.setAccessible(true);
            // A null receiver works because the target is static; the key and secret are whatever
            // init last stored.
            init.invoke(null, context, mKey, mKeySecret);


            Method submitPolicyGrantResult = mobClass.getMethod(POLICY_GRANT_METHOD, boolean.class);
            // The grant call needs an instance of the class, so newInstance must find an
            // accessible no-arg constructor, or the exception is caught below.
            submitPolicyGrantResult.invoke(mobClass.newInstance(), true);

            // This runs only after both reflective calls succeed, so a failure leaves hasInit
            // false and a later start tries again.
            setHasInit(true);
            YFLog.high("Mob end.");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            YFLog.error("Mob exception " + e.getMessage());
        }

    }
}
