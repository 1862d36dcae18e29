package com.amazon.dcp.metrics;

/**
 * Timer of a metric recorded with a {@link MetricsCollector}. The build only creates it: the web service calls that
 * start and stop it are left out (see the README).
 */
public class MetricsTimer {
    public MetricsTimer(final MetricsCollector collector, final MetricIdentifier metricId, final String timerName) {
    }
}
