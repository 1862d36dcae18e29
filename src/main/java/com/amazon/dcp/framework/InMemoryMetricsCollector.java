/*
 * Implements the metrics collector interface by writing each counter, state counter or timer event
 * as one info-level log line under the class name tag, storing nothing.
 */
package com.amazon.dcp.framework;

import android.util.Log;

import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;

import java.util.Map;

/**
 * {@link MetricsCollector} used in unit tests: writes the metrics to the log instead of recording them.
 */
public class InMemoryMetricsCollector implements MetricsCollector {
    private static final String TAG = InMemoryMetricsCollector.class.getName();

    @Override
    public void incrementMetricCounter(final MetricIdentifier metricId, final Map<String, Integer> additionalCounters) {
        // The map of additional counters is printed through its own toString; a null map appears
        // as "null".
        Log.i(TAG, String.format("Counter %s %s", toString(metricId), additionalCounters));
    }

    @Override
    public void incrementStateMetricCounter(final MetricIdentifier metricId, final Map<String, String> states) {
        Log.i(TAG, String.format("State counter %s %s", toString(metricId), states));
    }

    @Override
    public void recordMetricTimerEvent(final MetricIdentifier metricId, final String timer, final long elapsedTimeMs) {
        Log.i(TAG, String.format("Timer %s %s: %d ms", toString(metricId), timer, elapsedTimeMs));
    }

    /**
     * Formats an identifier as domain:component:name, so domain "d", component "c" and name "n"
     * give "d:c:n".
     */
    private static String toString(final MetricIdentifier metricId) {
        return metricId.getDomain() + ":" + metricId.getComponent() + ":" + metricId.getName();
    }
}
