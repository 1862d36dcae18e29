package com.amazon.dcp.metrics;

import android.os.SystemClock;

/**
 * Measures the time between {@link #start()} and {@link #stop()} and records it with a {@link MetricsCollector}.
 */
public class MetricsTimer {
    private final MetricsCollector mCollector;
    private final MetricIdentifier mMetricId;
    private final String mTimerName;
    private long mStartTimeMs;

    public MetricsTimer(final MetricsCollector collector, final MetricIdentifier metricId, final String timerName) {
        mCollector = collector;
        mMetricId = metricId;
        mTimerName = timerName;
    }

    public void start() {
        mStartTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Records the time elapsed since {@link #start()}.
     */
    public void stop() {
        mCollector.recordMetricTimerEvent(mMetricId, mTimerName, SystemClock.elapsedRealtime() - mStartTimeMs);
    }
}
