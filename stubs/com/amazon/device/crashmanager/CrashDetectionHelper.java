/*
 * Stand-in for the crash reporting library's CrashDetectionHelper (com.amazon.device.crashmanager): the crash
 * reporting service is not here, so there is no crash detection to set up.
 */
package com.amazon.device.crashmanager;

import android.content.Context;

import com.amazon.client.metrics.MetricsFactory;
import com.amazon.device.utils.OAuthHelper;

/**
 * Sets up crash detection for the process.
 */
public final class CrashDetectionHelper {

    private CrashDetectionHelper() {
    }

    public static void setUpCrashDetection(final String deviceType, final String deviceSerialNumber,
            final OAuthHelper oAuthHelper, final MetricsFactory metricsFactory, final Context context) {
    }
}
