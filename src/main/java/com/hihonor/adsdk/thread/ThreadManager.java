/*
 * Lazily builds a scheduled pool, a bounded pool, an unbounded business pool and one looper
 * thread, and hands work to them or to the main thread. cancel, schedule, runOnBusinessThread and
 * the loop posts call ensureInit, so everything is built on first use if init was never called.
 * Delayed tasks are tracked in futureMap under the caller's runnable so cancel can stop them.
 * shutdown stops the scheduled and bounded pools and the looper and resets the flag so the next
 * call rebuilds them, while the business pool is created once and kept.
 */
package com.hihonor.adsdk.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.hihonor.adsdk.common.log.HiAdsLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.internal.Util;

/**
 * 线程池工具类
 */
public class ThreadManager {

    /**
     * Core size of both the scheduled and the bounded pool, for example 8 threads on an 8-core
     * device.
     */
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();

    private static final int QUEUE_CAPACITY = 50;

    private static final int MAX_POOL_SIZE = 50;

    // 非核心线程闲置超时时间（秒）
    private static final int KEEP_ALIVE_SECONDS = 60;

    // 定时调度线程池
    private static ScheduledThreadPoolExecutor scheduledExecutor;

    // 业务线程池
    private static ExecutorService businessExecutor;

    // RxJava线程池
    private static ThreadPoolExecutor rxJavaExecutor;

    private static final String SCHEDULE_THREAD_NAME = "schedule_business";

    private static final String RXJAVA_THREAD_NAME = "rxjava";

    private static volatile Handler loopHandler;

    private static volatile HandlerThread loopThread;

    private static ConcurrentHashMap<Runnable, Future> futureMap = new ConcurrentHashMap<>();

    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the live map, which is null between shutdown and the next init.
     */
    public static ConcurrentHashMap getPendingTasks() {
        return futureMap;
    }

    private synchronized static void ensureInit() {
        if (!initialized.get()) {
            HiAdsLog.error("ThreadManager", "excutor not init");
            init();
        }
    }

    /**
     * 初始化线程池，可外部调用，提前加载线程池。
     */
    public synchronized static void init() {
        // Only the call that flips the flag from false to true builds the pools; later calls
        // return at once.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // shutdown() 会清空任务表，重新初始化时需重建
        if (futureMap == null) {
            futureMap = new ConcurrentHashMap<>();
        }
        ensureBusinessExecutor();
        scheduledExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, createThreadFactory(SCHEDULE_THREAD_NAME));
        // With 8 cores, the first 8 tasks get core threads, the next 50 wait in the queue, and
        // extra threads up to 50 start after that; beyond this, the default policy rejects the
        // task with an exception.
        rxJavaExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            // 线程等待队列
            new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
            // RxJava线程池
            createThreadFactory(RXJAVA_THREAD_NAME));
        loopThread = new HandlerThread("LOOP_SUB");
        loopThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // first.
        loopHandler = new Handler(loopThread.getLooper());
    }

    private synchronized static void ensureBusinessExecutor() {
        if (businessExecutor == null) {
            // No core threads and a hand-off queue mean each task runs on an idle thread or a new
            // one, with no limit; idle threads end after 60 seconds.
            businessExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                Util.threadFactory("adsdk-business", false));
        }
    }

    /**
     * 是否位于主线程
     *
     * @return true 主线程 false 非主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 业务销毁时，清除线程资源， 其他线程池的资源，正常情况下不需要在业务销毁时清理
     */
    public synchronized static void shutdown() {
        // Runs only when the pools are up, so repeated calls do nothing.
        if (!initialized.compareAndSet(true, false)) {
            return;
        }
        if (!scheduledExecutor.isShutdown()) {
            // shutdownNow interrupts running tasks and drops queued ones.
            scheduledExecutor.shutdownNow();
        }

        if (!rxJavaExecutor.isShutdown()) {
            rxJavaExecutor.shutdownNow();
        }

        if (futureMap != null) {
            futureMap.clear();
            futureMap = null;
        }

        if (loopThread != null) {
            // quitSafely still handles messages already due, but delayed ones are dropped.
            loopThread.quitSafely();
            loopThread = null;
            loopHandler = null;
        }
    }

    private static ThreadFactory createThreadFactory(final String threadName) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread from one factory gets the same name, such as "pool-rxjava-thread".
                return new Thread(r, "pool-".concat(threadName).concat("-thread"));
            }
        };
    }

    public synchronized static void cancel(Runnable runnable) {
        ensureInit();
        if (futureMap.containsKey(runnable)) {
            Future future = futureMap.get(runnable);
            // A task that already ran or was cancelled keeps its map entry here; finished ones are
            // removed by TrackedRunnable.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
                futureMap.remove(runnable);
            }
        }
        // Also drops the runnable if it was posted to the main thread, but not posts to the loop
        // thread.
        mainHandler.removeCallbacks(runnable);
    }

    public synchronized static void runOnBusinessThread(Runnable runnable) {
        ensureInit();
        businessExecutor.execute(runnable);
    }

    public synchronized static void postToLoop(Runnable runnable) {
        postToLoopDelayed(runnable, 0L);
    }

    public synchronized static void postToLoopDelayed(Runnable runnable, long delayMills) {
        ensureInit();
        // All loop posts run one at a time, in order, on the single LOOP_SUB thread.
        loopHandler.postDelayed(runnable, delayMills);
    }

    public synchronized static void schedule(Runnable runnable, long delayMills) {
        ensureInit();
        // Keyed by the caller's runnable, so scheduling the same runnable twice keeps only the
        // newer future for cancel.
        futureMap.put(runnable, scheduledExecutor.schedule(new TrackedRunnable(runnable), delayMills, TimeUnit.MILLISECONDS));
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postToMain(Runnable runnable) {
        postToMainDelayed(runnable, 0L);
    }

    public static class TrackedRunnable implements Runnable {

        public Runnable delegate;

        public TrackedRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            delegate.run();
            // Removal happens only after delegate returns; if it throws, the entry stays.
            getPendingTasks().remove(delegate);
        }
    }

}
