package com.amazon.dcp.framework;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A FutureTask that provides a {@link #waitUntilFinished(long, TimeUnit)} method for waiting until the task completes.
 * 
 * NOTE: /This is a Magic task. Using it will subtly break the interruption mechanism./ This task should generally be
 * used as superficially as possible, i.e. by generic threadpool code, and should not show up in the interface of a
 * 'logical' class.
 * 
 * Only certain API points are magic:
 * <ul>
 *   <li> {@link #cancel(boolean)} - additionally sets a special interrupt signal that may
 *                                   be retrieved through {@link MagicThread#throwIfInterrupted()}
 *   <li> {@link #run()} - resets the special interrupt signal once the task is done
 *   <li> {@link #waitUntilFinished(long, TimeUnit)} - Waits until the task is finished.
 * </ul>
  */
public class MagicFutureTask<T> extends FutureTask<T> {
    private MagicThread mRunner;
    private CountDownLatch mTaskFinishedLatch = new CountDownLatch(1);
    
    public MagicFutureTask(final Callable<T> callable) {
        super(callable);
    }
    
    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            synchronized (this) {
                if (mRunner != null) {
                    mRunner.signalInterrupt();
                }
            }
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run() {
        // This class and MagicThreadFactory work together: tasks are expected to run on MagicThread instances
        // created by the factory, so the runner thread can be taken from the calling thread here.
        //
        // NOTE: if cancel and run happen concurrently AND cancel wins, the runner thread may be interrupt()ed.
        mRunner = (MagicThread) Thread.currentThread();
        
        try {
            super.run();
        } finally {
            mTaskFinishedLatch.countDown();
            synchronized (this) {
                mRunner.resetInterrupt();
                mRunner = null;
            }
        }
    }
    
    /**
     * Waits until this task is finished. If the thread is interrupted beforehand, throws an InterruptedException.
     * @param timeout A timeout value
     * @param units The units of the timeout value
     * @return true iff task has finished
     */
    public boolean waitUntilFinished(final long timeout, final TimeUnit units)
            throws InterruptedException
    {
        MagicThread.throwIfInterrupted();
        return mTaskFinishedLatch.await(timeout, units);
    }
}
