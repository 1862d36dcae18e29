package com.amazon.dcp.metrics;

import java.util.Map;

/**
 * Records metrics.
 */
public interface MetricsCollector {

    /**
     * Increments the metric's counter and each of the given additional counters by its value.
     */
    void incrementMetricCounter(MetricIdentifier metricId, Map<String, Integer> additionalCounters);

    /**
     * Increments the metric's counter, recording the given states with it.
     */
    void incrementStateMetricCounter(MetricIdentifier metricId, Map<String, String> states);

    /**
     * Records a time measured for the metric under the given timer name.
     */
    void recordMetricTimerEvent(MetricIdentifier metricId, String timer, long elapsedTimeMs);
}
