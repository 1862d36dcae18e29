/*
 * Records how many settings were fetched for a namespace as a metric counter. init must run first:
 * it stores the shared MetricsCollector and creates a "Settings" component with an INFO-level
 * "SettingsDownloaded" identifier, all in static fields. reportSettingsDownloaded builds a field
 * map and passes it with that identifier to incrementStateMetricCounter. If init never ran,
 * sCollector is null and reports are silently dropped.
 */
package com.amazon.device.settings;

import android.content.Context;

import com.amazon.dcp.framework.MetricsCollectorHolder;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.dcp.metrics.MetricsComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings library specific metrics.
 */
public final class SettingsMetrics {

    private static MetricIdentifier sSettingsDownloaded;
    private static MetricsComponent sSettingsMetricComp;

    private static MetricsCollector sCollector;

    /**
     * Initialize Settings specific Metrics.
     */
    public static void init(Context context) {
        sCollector = MetricsCollectorHolder.getInstance(context);
        sSettingsMetricComp = new MetricsComponent("Settings", context);
        sSettingsDownloaded =
                sSettingsMetricComp.generateMetric(MetricIdentifier.Level.INFO, "SettingsDownloaded");
    }

    /**
     * Report on settings fetched from the settings service.
     */
    public static void reportSettingsDownloaded(int numberOfSettings, String namespace) {
        // For 3 settings in namespace "x", the fields are size=3, app=x and x=3, so the count is
        // also keyed by the namespace itself.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("size", String.valueOf(numberOfSettings));
        fields.put("app", namespace);
        fields.put(namespace, String.valueOf(numberOfSettings));
        incrementStateMetricCounter(sSettingsDownloaded, fields);
    }

    private static void incrementStateMetricCounter(MetricIdentifier id,
            Map<String, String> fields) {
        // The null check lets reports come before init without throwing.
        if (sCollector != null) {
            sCollector.incrementStateMetricCounter(id, fields);
        }
    }

    private SettingsMetrics()  {
    }
}
