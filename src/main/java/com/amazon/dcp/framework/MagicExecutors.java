package com.amazon.dcp.framework;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates executors that run their tasks as {@link MagicFutureTask}s on {@link MagicThread}s.
 */
public final class MagicExecutors {
    private MagicExecutors() {
    }

    /**
     * Creates an executor that runs tasks one at a time on a single MagicThread.
     *
     * @param namePrefix the thread name prefix; see {@link MagicThreadFactory#MagicThreadFactory(String)}
     */
    public static ExecutorService newSingleThreadExecutor(final String namePrefix) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new MagicThreadFactory(namePrefix)) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(final Callable<T> callable) {
                return new MagicFutureTask<T>(callable);
            }

            @Override
            protected <T> RunnableFuture<T> newTaskFor(final Runnable runnable, final T value) {
                return new MagicFutureTask<T>(Executors.callable(runnable, value));
            }
        };
    }
}
