/*
 * A Future whose outcome is set by the code that owns it rather than by a running task: callers
 * block in get until onCompleted, onException or onCancelled releases a one-shot latch, then read
 * the stored outcome under a lock. cancel only records a request that the owner can poll with
 * isCancelRequested, and it does not release waiting callers. isDone and isCancelled read the
 * request flags, so isDone can be true while get still blocks.
 */
package com.amazon.dcp.framework;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future object that can be manually completed. This class is thread safe.
 */
public class ManualFuture<T> implements Future<T> {
    private final Object   mLock = new Object[0];
    private final CountDownLatch mExecutionLatch = new CountDownLatch(1);
    
    private boolean mDone;
    private boolean mCancelRequested;
    private boolean mCancelReturnValue;
    private boolean mCancelled;
    private T mResult;
    private Exception mException;
    
    
    public ManualFuture() {
        mDone              = false;
        mCancelRequested   = false;
        mCancelReturnValue = false;
        mCancelled         = false;
        mResult            = null;
        mException         = null;
    }

    @Override
    public boolean cancel(final boolean interruptIfRunning) {
        // Only records the cancel request; the future is completed through onCancelled
        synchronized(mLock) {
            // Returns true only if neither completion nor an earlier cancel request has happened;
            // a second cancel returns false, but the OR keeps isCancelled true from the first.
            final boolean cancelReturnValue = !isCompleted();
            mCancelReturnValue |= cancelReturnValue;
            mCancelRequested = true;
            return cancelReturnValue;
        }
    }

    @Override
    public boolean isCancelled() {
        synchronized (mLock) {
            return mCancelReturnValue;
        }
    }

    @Override
    public boolean isDone() {
        synchronized (mLock) {
            return isCompleted();
        }
    }
    
    private boolean isCompleted() {
        return mDone || mCancelRequested;
    }

    @Override
    public T get()
            throws InterruptedException, ExecutionException {
        
        // Waits with no timeout, so this returns only after one of the on methods has counted the
        // latch down.
        mExecutionLatch.await();
        return getResult();
    }

    @Override
    public T get(final long timeout, final TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        
        if (!mExecutionLatch.await(timeout, timeUnit)) {
            throw new TimeoutException();
        }
        
        return getResult();
    }
    
    private T getResult()
            throws ExecutionException {
        synchronized (mLock)
        {
            // Cancellation is checked before the exception, so if both onCancelled and onException
            // ran, get throws CancellationException.
            if (mCancelled) {
                throw new CancellationException();
            }
            if (mException != null) {
                throw new ExecutionException(mException);
            }
            
            return mResult;
        }
    }
    
    /**
     * Completes execution for this future with a given result.
     */
    public void onCompleted(final T result) {
        synchronized (mLock) {
            mDone   = true;
            mResult = result;
        }
        // The latch is counted down outside the lock after the fields are set, so a woken get sees
        // the stored result; later on calls leave the latch at zero and only overwrite fields.
        mExecutionLatch.countDown();
    }
    
    /**
     * Completes execution for this future with an error.
     */
    public void onException(final Exception e) {     
        synchronized (mLock) {
            mDone       = true;
            mException  = e;
        }
        mExecutionLatch.countDown();
    }
    
    public void onCancelled() {
        synchronized (mLock) {
            mCancelled = true;
        }

        mExecutionLatch.countDown();
    }
    
    public boolean isCancelRequested() {
        synchronized (mLock) {
            return mCancelRequested;
        }
    }

}
