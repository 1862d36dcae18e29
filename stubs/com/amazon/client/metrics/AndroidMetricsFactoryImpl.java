/*
 * Stand-in for the device metrics service client's AndroidMetricsFactoryImpl (com.amazon.client.metrics): the
 * device's metrics service is not here, so recorded events go to the Android log.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

/**
 * The process-wide metrics factory.
 */
public final class AndroidMetricsFactoryImpl implements MetricsFactory {

    private static final String TAG = AndroidMetricsFactoryImpl.class.getSimpleName();

    private static final AndroidMetricsFactoryImpl INSTANCE = new AndroidMetricsFactoryImpl();

    private AndroidMetricsFactoryImpl() {
    }

    public static MetricsFactory getInstance(final Context context) {
        return INSTANCE;
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(final MetricEvent event) {
        Log.i(TAG, event.toString());
    }
}
