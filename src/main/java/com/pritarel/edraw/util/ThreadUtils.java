/*
 * Provides one shared background pool plus helpers that post to the main thread. The pool size is
 * derived from the CPU count, tasks queue in a bounded queue of 128, and idle threads, core
 * threads included, end after 30 seconds. scheduleAtFixedRate creates a separate executor on each
 * call, and the caller owns it.
 */
package com.pritarel.edraw.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to the range 2 to 4; for example, 1 CPU gives 2 and 8 CPUs give 4.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * For example, 8 CPUs give 17.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
        corePoolSize, maxPoolSize, KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS, workQueue,
        new NamedThreadFactory());

    static {
        // Lets the pool shrink to zero threads when it is idle.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Runnables posted here run on the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String className = ThreadUtils.class.getName();

    public static void cancelAll() {
        if (executor != null && !executor.isShutdown()) {
            // Clears only the tasks still queued; running tasks go on.
            executor.getQueue().clear();
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }


    // Silently drops the task when the queue is full or the pool is shut down.
    public static void execute(Runnable runnable) {
        if (executor.getQueue().size() != 128 && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMills) {
        mainHandler.postDelayed(runnable, delayMills);
    }

    public static ScheduledThreadPoolExecutor scheduleAtFixedRate(Runnable runnable,
                                                                  long initialDelay,
                                                                  TimeUnit unit) {
        // Each call builds a new executor; the task keeps running until the caller shuts the
        // returned executor down.
        ScheduledThreadPoolExecutor mScheduledExecutor = new ScheduledThreadPoolExecutor(corePoolSize);
        mScheduledExecutor.allowCoreThreadTimeOut(true);
        // The period equals initialDelay; with 5 seconds, the first run comes after 5 s and then
        // every 5 s.
        mScheduledExecutor.scheduleAtFixedRate(runnable, initialDelay, initialDelay, unit);
        return mScheduledExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public static String namePrefix = "CustomThreadFactory";
        private final AtomicInteger mThreadNum = new AtomicInteger(1);

        public NamedThreadFactory(String prefix) {
            namePrefix = prefix;
        }

        public NamedThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            // Gives names such as "CustomThreadFactory # 1", counted per factory instance.
            return new Thread(r, namePrefix + " # " + mThreadNum.getAndIncrement());
        }
    }
}
