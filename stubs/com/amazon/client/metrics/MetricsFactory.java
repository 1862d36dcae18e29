/*
 * Stand-in for the device metrics service client's MetricsFactory (com.amazon.client.metrics).
 */
package com.amazon.client.metrics;

/**
 * Creates metric events and records them.
 */
public interface MetricsFactory {

    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event);
}
