package com.amazon.dcp.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;

import java.util.Map;

/**
 * Implementation of the {@link MetricsCollector} API that uses the ICEE metrics framework internally.
 */
public class ICEEMetricsCollector implements MetricsCollector {
    private static final String TAG = ICEEMetricsCollector.class.getName();
    private final MetricsFactory mMetricsFactory;
    private final SharedPreferences mSharedPrefs;

    public ICEEMetricsCollector(final Context context) {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        mSharedPrefs = context.getSharedPreferences("icee_durable_timers", Context.MODE_PRIVATE);
    }

    public void incrementMetricCounter(final MetricIdentifier metricId, final String... additionalCounters) {
        MetricEvent event = convertMetricIdentifierToEvent(metricId);

        // Add the base counter
        event.incrementCounter("counter", 1.0);

        // Increment any other counters that were passed
        for (String additionalCounter : additionalCounters) {
            event.incrementCounter(additionalCounter, 1.0);
        }

        mMetricsFactory.record(event);
    }

    @Override
    public void incrementMetricCounter(final MetricIdentifier metricId, final Map<String, Integer> additionalCounters) {
        MetricEvent event = convertMetricIdentifierToEvent(metricId);

        // Add the base counter
        event.incrementCounter("counter", 1.0);

        // Increment any other counters that were passed
        for (Map.Entry<String, Integer> addtCounter : additionalCounters.entrySet()) {
            event.incrementCounter(addtCounter.getKey(), addtCounter.getValue());
        }

        mMetricsFactory.record(event);
    }

    @Override
    public void incrementStateMetricCounter(final MetricIdentifier metricId, final Map<String, String> states) {
        MetricEvent event = convertMetricIdentifierToEvent(metricId);

        // Add the base counter
        event.incrementCounter("counter", 1.0);

        // Add each state that was passed as a string
        for (Map.Entry<String, String> state : states.entrySet()) {
            event.addString(state.getKey(), state.getValue());
        }

        mMetricsFactory.record(event);
    }

    public void recordMetricTimerEvent(final MetricIdentifier metricId, final String timer, final long elapsedTimeMs) {
        MetricEvent event = convertMetricIdentifierToEvent(metricId);

        // Add the named timer
        event.addTimer(timer, elapsedTimeMs);
        mMetricsFactory.record(event);
    }

    public void startDurableTimer(final MetricIdentifier metricId, final String timerName) {
        mSharedPrefs.edit().putLong(generateTimerKey(metricId, timerName), System.currentTimeMillis()).apply();
    }

    public long stopDurableTimer(final MetricIdentifier metricId, final String timerName) {
        long now = System.currentTimeMillis();
        long recorded = 0;

        final String key = generateTimerKey(metricId, timerName);
        final long stored = mSharedPrefs.getLong(key, 0);
        if (stored == 0) {
            // Having no start time means this timer was never started
            Log.e(TAG, "Error stopping timer that doesn't exist, ignoring");
        } else {
            recorded = now - stored;
            mSharedPrefs.edit().remove(key).apply();
            recordMetricTimerEvent(metricId, timerName, recorded);
        }

        return recorded;
    }

    public long stopDurableTimer(final MetricIdentifier metricId, final String timerName, final String... additionalTimerNames) {
        long recorded = stopDurableTimer(metricId, timerName);
        for (String name : additionalTimerNames) {
            recordMetricTimerEvent(metricId, name, recorded);
        }
        return recorded;
    }

    /**
     * Convert the MetricIdentifier into a MetricEvent that can be recorded
     * 
     * @param metricId the MetricIdentifier to convert
     * @return a MetricEvent to be recorded
     */
    private MetricEvent convertMetricIdentifierToEvent(final MetricIdentifier metricId) {
        return mMetricsFactory.createMetricEvent(metricId.getDomain() + "_" + metricId.getComponent(), metricId.getName());
    }

    /**
     * Generates a unique deterministic key for the given parameters
     * 
     * @param metricId the MetricIdentifier to retrieve some parameters from
     * @param timerName the name of the timer to generate a key for
     * @return a deterministic key for the given inputs
     */
    private String generateTimerKey(final MetricIdentifier metricId, final String timerName) {
        return metricId.getDomain() + ":" + metricId.getComponent() + ":" + metricId.getName() + ":" + timerName;
    }
}
