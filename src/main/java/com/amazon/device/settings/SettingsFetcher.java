/*
 * Fetches remote settings as a map from namespace to a key/value map. fetch records the interval
 * since this instance's previous fetch, runs a request executor built with the shared MetricEvent,
 * then parses the response, timing both steps on that same event. Instances come from Factory,
 * which builds one around a MetricEvent and then injects its fields, so the fields are usable only
 * after create returns.
 */
package com.amazon.device.settings;

import android.os.SystemClock;

import com.amazon.client.metrics.MetricEvent;
import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.util.Map;

public final class SettingsFetcher {

    /**
     * -1 marks that no fetch has happened yet; elapsedRealtime is never negative, so it cannot
     * clash with a real timestamp.
     */
    private long mLastFetchTimeMillis = -1L;

    @Inject
    private DCPLog mLog;

    @Inject
    private FetchSettingsRequestExecutor.Factory mFetchSettingsRequestFactory;

    @Inject
    private SettingsResponseParser mResponseParser;

    private MetricEvent mMetricEvent;

    private SettingsFetcher(final MetricEvent metricEvent) {
        mMetricEvent = metricEvent;
    }

    public Map<String, Map<String, String>> fetch() throws SettingsException {
        mLog.pushTag("Fetch");
        try {
            // Record how long it has been since the last fetch, then record the current time
            recordLastFetchTime();
            return fetchSettings();
        } finally {
            mLog.popTag("Fetch");
        }
    }

    private void recordLastFetchTime() {
        // The first fetch on an instance records no interval. For example, fetches at 10000 ms and
        // 70000 ms of uptime add 60000 to the counter on the second call.
        if (mLastFetchTimeMillis != -1L) {
            mMetricEvent.addCounter("counterSettingsFetchInterval", (SystemClock.elapsedRealtime() - mLastFetchTimeMillis));
        }
        mLastFetchTimeMillis = SystemClock.elapsedRealtime();
    }

    private Map<String, Map<String, String>> fetchSettings() throws SettingsException {
        try {
            // A failure in either step leaves a timer open; the catch below discards both timers
            // and rethrows the same exception.
            mMetricEvent.startTimer("timerSyncSettingsTimeMillis");
            final String response = this.execute();
            mMetricEvent.stopTimer("timerSyncSettingsTimeMillis");

            mMetricEvent.startTimer("timerParseSettingsTimeMillis");
            final Map<String, Map<String, String>> settingsNamespaceMap = mResponseParser.parseSettings(response,
                    mMetricEvent);
            mMetricEvent.stopTimer("timerParseSettingsTimeMillis");
            mLog.i("Successfully fetched settings");
            return settingsNamespaceMap;
        } catch (Throwable e) {
            // Discard timers that did not complete
            mMetricEvent.removeTimer("timerSyncSettingsTimeMillis");
            mMetricEvent.removeTimer("timerParseSettingsTimeMillis");
            throw e;
        }
    }

    private String execute() throws SettingsException {
        // A new executor is built for each fetch and shares this fetcher's MetricEvent, so its
        // metrics go onto the same event.
        final FetchSettingsRequestExecutor requestExecutor = mFetchSettingsRequestFactory.create(mMetricEvent);
        return requestExecutor.execute();
    }

    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
        }

        public SettingsFetcher create(MetricEvent metricEvent) {
            SettingsFetcher retval = new SettingsFetcher(metricEvent);
            // Fields are injected only here, after the private constructor runs, which is why
            // creation goes through this factory.
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
