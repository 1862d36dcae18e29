/*
 * Hands out AutoResetEvent and Sleeper objects through instance methods. Sleeper checks for thread
 * interruption first and then blocks the calling thread for the requested time.
 */
package com.amazon.dcp.framework;

import java.util.concurrent.TimeUnit;

public class SynchronizationFactory {
    public AutoResetEvent newAutoResetEvent(String name) {
        return new AutoResetEvent();
    }

    public Sleeper newSleeper(String name) {
        return new Sleeper();
    }

    public static class Sleeper {
        public void sleep(long time, TimeUnit unit) throws InterruptedException {
            MagicThread.throwIfInterrupted();
            // TimeUnit.convert truncates toward zero, so 1500 microseconds becomes 1 ms and
            // anything under a millisecond becomes 0.
            Thread.sleep(TimeUnit.MILLISECONDS.convert(time, unit));
        }
    }
}
