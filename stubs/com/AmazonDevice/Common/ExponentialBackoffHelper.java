/*
 * Stand-in for the KCP SDK's ExponentialBackoffHelper (com.AmazonDevice.Common): retry intervals that double.
 */
package com.AmazonDevice.Common;

/**
 * Gives retry intervals starting at the initial interval and doubling up to the maximum interval.
 */
public class ExponentialBackoffHelper {

    private final long mMaxIntervalMs;

    private long mNextIntervalMs;

    public ExponentialBackoffHelper(final long initialIntervalMs, final long maxIntervalMs) {
        mNextIntervalMs = initialIntervalMs;
        mMaxIntervalMs = maxIntervalMs;
    }

    /**
     * @return the interval to wait before the next retry, in milliseconds
     */
    public synchronized long nextRetryInterval() {
        final long interval = Math.min(mNextIntervalMs, mMaxIntervalMs);
        mNextIntervalMs = Math.min(interval * 2, mMaxIntervalMs);
        return interval;
    }
}
