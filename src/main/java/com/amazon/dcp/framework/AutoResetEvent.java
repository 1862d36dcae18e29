package com.amazon.dcp.framework;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Simple object that allows one thread to signal an event that other threads can wait on.
 */
public class AutoResetEvent {

    private final Semaphore mSemaphore = new Semaphore(0);

    /**
     * Execute this on the thread that wants to set the event.
     */
    public void signalEvent() {
        mSemaphore.release();
    }

    /**
     * Execute this on the thread(s) that want to wait for the event to be signaled.
     *
     * @throws InterruptedException
     */
    public void waitEvent() throws InterruptedException {
        MagicThread.throwIfInterrupted();
        // Block until an event signal is received
        mSemaphore.acquire();
        // Signal to other waiters that there is no signal available
        mSemaphore.drainPermits();
    }

    /**
     * Execute this on the thread(s) that want to wait for the event to be signaled (timed wait).
     *
     * @param timeout the timeout
     * @param unit the timeout unit
     * @return Returns true if the event was signaled, otherwise returns false
     * @throws InterruptedException
     */
    public boolean waitEvent(long timeout, TimeUnit unit) throws InterruptedException {
        MagicThread.throwIfInterrupted();
        // Block until an event signal is received
        boolean eventReceived = mSemaphore.tryAcquire(timeout, unit);
        if (eventReceived) {
            // Signal to other waiters that there is no signal available
            mSemaphore.drainPermits();
        }

        return eventReceived;
    }
}
