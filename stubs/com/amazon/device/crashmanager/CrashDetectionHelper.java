/*
 * Stand-in for the crash reporting library's CrashDetectionHelper (com.amazon.device.crashmanager): the crash
 * reporting service is not here, so an uncaught exception is recorded as a metric event and handed on to the
 * previous handler.
 */
package com.amazon.device.crashmanager;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.device.utils.CustomDeviceUtil;
import com.amazon.device.utils.DeviceUtil;
import com.amazon.device.utils.OAuthHelper;

/**
 * Sets up crash detection for the process.
 */
public final class CrashDetectionHelper {

    private static final String PROGRAM = "CrashDetection";

    private CrashDetectionHelper() {
    }

    /**
     * Installs a default uncaught exception handler recording each crash through the metrics factory.
     */
    public static void setUpCrashDetection(final String deviceType, final String deviceSerialNumber,
            final OAuthHelper oAuthHelper, final MetricsFactory metricsFactory, final Context context) {
        final DeviceUtil deviceUtil = new CustomDeviceUtil(deviceType, deviceSerialNumber);
        final String source = context.getPackageName();
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable e) {
                final MetricEvent event = metricsFactory.createMetricEvent(PROGRAM, source);
                event.addString("deviceType", deviceUtil.fetchDeviceType());
                event.addString("exception", e.getClass().getName());
                event.incrementCounter("crash", 1);
                metricsFactory.record(event);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, e);
                }
            }
        });
    }
}
