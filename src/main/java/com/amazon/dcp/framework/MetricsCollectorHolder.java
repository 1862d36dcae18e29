/*
 * Holds one process-wide metrics collector, created lazily on first request under a static lock,
 * or replaced outright through setInstance.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.dcp.metrics.MetricsCollector;

public final class MetricsCollectorHolder {
    private static final String TAG = MetricsCollectorHolder.class.getName();
    
    private static final Object[] LOCKER = new Object[0];
    private static MetricsCollector sMetricsCollector;
    
    private MetricsCollectorHolder()
    {
        // Empty
    }
    
    @Deprecated
    public static MetricsCollector getInstance(final Context context) {
        // The context is used only when no collector is held yet; later calls return the cached
        // one and ignore it.
        synchronized (LOCKER) {
            if (sMetricsCollector != null) {
                return sMetricsCollector;
            } 
            else {
                // Unit tests get an in-memory collector; otherwise a ClassConfigurationParser
                // built from the context supplies it from the MetricCollector configuration entry.
                if (UnitTestUtils.isRunningInUnitTest()) {
                    android.util.Log.i(TAG, "Running in unit test, creating logging metrics collector");
                    sMetricsCollector = new InMemoryMetricsCollector();
                }
                else {
                    android.util.Log.i(TAG, "Running normally, creating new metrics collector");
                    final ClassConfigurationParser parser = new ClassConfigurationParser(context);
                    sMetricsCollector = parser.getClassFromConfigurationFile(
                            "MetricCollector", MetricsCollector.class, 
                            ICEEMetricsCollector.class);
                }
                
                return sMetricsCollector;
            }
        }
    }
    
    @Deprecated
    public static void setInstance(final MetricsCollector metricsCollector) {
        synchronized (LOCKER) {
            // Passing null clears the holder, so the next getInstance builds a new collector.
            sMetricsCollector = metricsCollector;
        }
    }
}
