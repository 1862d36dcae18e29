/*
 * Stand-in for the device metrics service client's MetricEvent (com.amazon.client.metrics).
 */
package com.amazon.client.metrics;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counters, timers and strings of one program/source, recorded together through a {@link MetricsFactory}.
 */
public class MetricEvent {

    private final String mProgram;

    private final String mSource;

    private final Map<String, Double> mCounters = new LinkedHashMap<String, Double>();

    private final Map<String, Double> mTimers = new LinkedHashMap<String, Double>();

    private final Map<String, Long> mTimerStarts = new LinkedHashMap<String, Long>();

    private final Map<String, String> mStrings = new LinkedHashMap<String, String>();

    public MetricEvent(final String program, final String source) {
        mProgram = program;
        mSource = source;
    }

    public synchronized void addCounter(final String name, final double value) {
        mCounters.put(name, value);
    }

    public synchronized void incrementCounter(final String name, final double value) {
        final Double counter = mCounters.get(name);
        mCounters.put(name, counter == null ? value : counter + value);
    }

    public synchronized void removeCounter(final String name) {
        mCounters.remove(name);
    }

    public synchronized void addTimer(final String name, final double valueMs) {
        mTimers.put(name, valueMs);
    }

    public synchronized void startTimer(final String name) {
        mTimerStarts.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void stopTimer(final String name) {
        final Long start = mTimerStarts.remove(name);
        if (start != null) {
            addTimer(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public synchronized void removeTimer(final String name) {
        mTimerStarts.remove(name);
        mTimers.remove(name);
    }

    public synchronized void addString(final String name, final String value) {
        mStrings.put(name, value);
    }

    @Override
    public synchronized String toString() {
        return mProgram + "/" + mSource + " counters=" + mCounters + " timers=" + mTimers + " strings=" + mStrings;
    }
}
