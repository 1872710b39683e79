/*
 * Holds shared thread pools, created when the class is first loaded. Also provides a helper that
 * runs a task on the main thread, running it directly if the caller is already there and otherwise
 * posting it to SdkContext's main handler.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 创建并存储常用的线程池
 */
public final class ExecutorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unbounded pool that reuses idle threads, for short independent tasks.
     */
    public final static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    // 用于保证顺序的场景
    public final static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    // 用于延时任务
    public final static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    private ExecutorHelper() {
    }

    public static void runOnUiThread(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeQuickRedirect, true, 2605, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task is ignored rather than posted.
        if (r == null) {
            return;
        }
        // On the main thread the task runs before this method returns; from any other thread it
        // runs later, after the caller has moved on.
        if (AndroidUtils.isMainThread()) {
            r.run();
        } else {
            SdkContext.getMainHandler().post(r);
        }
    }
}
