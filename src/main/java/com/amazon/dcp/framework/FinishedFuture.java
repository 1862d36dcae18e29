package com.amazon.dcp.framework;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An already finished {@link Future Future&lt;Result&gt;} that is either
 * cancelled, failed with an {@link Throwable exception cause}, or completed with a result.
 */
public final class FinishedFuture<Result> implements Future<Result> {
    private final boolean mCancelled;

    private final Result mResult;

    private final Throwable mCause;

    /**
     * Construct a finished <code>Future</code>
     * @param cancelled <code>true</code> if the request was cancelled
     * @param cause The underlying exception if any
     * @param result The result
     */
    private FinishedFuture(final boolean cancelled, final Throwable cause, Result result) {
        mCancelled = cancelled;
        mCause = cause;
        mResult = result;
    }

    public static <T> Future<T> cancelled() {
        return new FinishedFuture<T>(true, null, null);
    }

    public static <T> Future<T> thrown(Throwable inner) {
        return new FinishedFuture<T>(false, inner, null);
    }

    public static <T> Future<T> completed(T result) {
        return new FinishedFuture<T>(false, null, result);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Result get() throws InterruptedException, ExecutionException {
        if (mCancelled) {
            throw new CancellationException();
        } else if (mCause != null) {
            throw new ExecutionException(mCause);
        } else {
            return mResult;
        }
    }

    @Override
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return get();
    }
}
