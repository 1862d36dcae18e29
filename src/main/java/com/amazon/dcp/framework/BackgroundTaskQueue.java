package com.amazon.dcp.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides a simple mechanism for queuing up background execution of tasks but the
 * ability to detect when all tasks on the queue have run.  This class only accepting queueing new
 * items from the main thread.
 */
public class BackgroundTaskQueue {
    private final AtomicInteger mTaskCount = new AtomicInteger();
    private final ExecutorService mThreadQueue;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAllTasksCompletedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTaskCount.get() <= 0) {
                onAllTasksCompleted();
            }
        }
    };

    public BackgroundTaskQueue(String queueName) {
        this.mThreadQueue = MagicExecutors.newSingleThreadExecutor(queueName);
    }

    /**
     * Queue up a new item for execution in the background.  Note that the calling thread must be
     * the main (UI) thread.
     *
     * @param task task to execute in the background
     */
    public void queue(final Runnable task) {
        Checks.checkTrue(ThreadHelpers.isRunningOnMainThread(), IllegalStateException.class,
                "You can only queue background tasks from the main thread");
        mTaskCount.incrementAndGet();
        mHandler.removeCallbacks(mAllTasksCompletedRunnable);
        mThreadQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    if (mTaskCount.decrementAndGet() <= 0) {
                        mHandler.postDelayed(mAllTasksCompletedRunnable,
                                TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS));
                    }
                }
            }
        });
    }

    /**
     * Called when all tasks are finished (or when the queue is empty) and reported back to the
     * main thread.
     */
    protected void onAllTasksCompleted() {

    }

    /**
     * Check whether tasks are still running in the background.  Note that the calling thread must be
     * the main (UI) thread.
     *
     * @return true if the task queue is empty false otherwise
     */
    public boolean isEmpty() {
        Checks.checkTrue(ThreadHelpers.isRunningOnMainThread(), IllegalStateException.class,
                "You can only check the task queue state from the main thread");
        return mTaskCount.get() <= 0;
    }

    /**
     * Shutdown method for ending the queue.
     */
    public void shutdown() {
        mThreadQueue.shutdown();
    }

}
