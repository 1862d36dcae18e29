package com.amazon.dcp.framework;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A thread that responds to it's own custom interrupt API.
 * 
 * See {@link MagicFutureTask} for explanation. Generally, don't use this unless you're also using the MagicFutureTask.
 */
public final class MagicThread extends Thread {
    private AtomicBoolean mIsInterrupted = new AtomicBoolean(false);
    
    /**
     * Use {@link MagicThreadFactory}.
     */
    MagicThread(final ThreadGroup threadGroup, final Runnable runnable, final String threadName) {
        super(threadGroup, runnable, threadName);
    }
    
    public void signalInterrupt() {
        mIsInterrupted.set(true);
    }
    
    /**
     * It is the caller's responsibility to reset and act on interruption within the threaded method.
     */
    public void resetInterrupt() {
        mIsInterrupted.set(false);
    }
    
    /**
     * Throws an interrupt exception if the thread is interrupted.
     */
    public static void throwIfInterrupted()
            throws InterruptedException
    {
        if (!(Thread.currentThread() instanceof MagicThread)) {
            // fall back to the standard interruption mechanism on other threads
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }         
            return;
        }
        if (((MagicThread) Thread.currentThread()).mIsInterrupted.compareAndSet(true, false)) {
            throw new InterruptedException();
        }
    }
}
