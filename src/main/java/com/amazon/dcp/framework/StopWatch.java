package com.amazon.dcp.framework;

/**
 * A class for timing code execution, similar in concept to SystemWrapper.nanoTime()
 * but convenient for multiple timings and starting/stopping. It can be restarted,
 * started, stopped, and queried for the time elapsed between calls
 * to start/restart and the current time.
 *
 */
public class StopWatch {
    private Long mStartTime = null;
    private SystemWrapper mSystem;

    public StopWatch(SystemWrapper system) {
        mSystem = system;
    }

    /**
     * Starts or restarts the StopWatch. The start time will be the current time.
     */
    public void restart() {
        mStartTime = mSystem.currentTimeMillis();
    }

    /**
     * Start the StopWatch. The start time will be the current time, if the stop
     * watch is not running.
     */
    public void start() {
        if (!isRunning()) {
            mStartTime = mSystem.currentTimeMillis();
        }
    }

    /**
     * Start the StopWatch. The start time will be the specified time, whether or not
     * the stop watch is running.
     */
    public void start(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Stops the stop watch.
     */
    public void stop() {
        mStartTime = null;
    }

    /**
     * @return True if StopWatch is running.
     */
    public boolean isRunning() {
        return mStartTime != null;
    }

    /**
     * Returns the milliseconds elapsed between the start time and the current time.
     * @throws IllegalStateException if the StopWatch is not running.
     */
    public long getElapsedTime() {
        if (!isRunning()) {
            throw new IllegalStateException ("Stop watch is not runnnig");
        }

        return  mSystem.currentTimeMillis() - mStartTime;
    }
}
