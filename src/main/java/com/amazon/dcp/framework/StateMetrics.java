package com.amazon.dcp.framework;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper around the metrics system. Knows how to properly attach extra
 * state metric data to the metrics call.
 *
 */
public final class StateMetrics {

    @Inject
    private static Provider<MetricsCollector> sCollector;

    private static MetricIdentifier sStateChange = new MetricIdentifier(MetricIdentifier.Level.INFO, "DCP",
            "Metrics", "StateChange");

    private StateMetrics() {

    }

    /**
     * Records a key/value pair into the DCP metrics table.
     * @param key the key being collected
     * @param value the value being collected
     */
    public static void recordStateKeyValue(String key, String value) {
        Map<String, String> extras = formatExtraDataForMetrics(key, value);
        incrementStateMetricCounter(sStateChange, extras);
    }

    /**
     * Packages two strings for state metrics.  Handles null values.
     * @param key the key for the key value pair
     * @param value the value for the key value pair.  If null, sets to a string
     * called "null".
     * @return a map being used in order to be put into the extra data (column)
     * of the state metrics file.
     */
    private static Map<String, String> formatExtraDataForMetrics(String key, String value) {
        Map<String, String>  extras = new HashMap<String,String>();
        extras.put("key",key);
        extras.put("value", value == null ? "null" : value);
        return extras;
    }

    /**
     * Increments the counter for the state metrics.
     * @param id the MetricIdentifier for the metric, containing info about the metric
     * @param extras the map containing context for the metric.
     */
    private static void incrementStateMetricCounter(MetricIdentifier id,
            Map<String, String> extras) {
            sCollector.get().incrementStateMetricCounter(id,extras);
    }
}
