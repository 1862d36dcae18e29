/*
 * Tracks one HTTP exchange through a fixed sequence of states: setting up, handshake, upload,
 * waiting, download and completion. Each phase is timed with the injected nanosecond clock.
 * Callers report each step in order. Each step moves the state and records its timestamp only on
 * the first call, so retries and repeated reports keep the earliest values. On completion it logs
 * one summary line, increments a state metric carrying the timings and sizes, and replaces the
 * statistics so the next cycle starts from zero. A failure logs a message and counts an error
 * metric without changing the state. Instances come from the nested Factory, which fills the
 * injected log, clock and metrics fields.
 */
package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.SystemWrapper;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ConnectionLogger {
    @Inject
    private DCPLog mLog;

    @Inject
    private SystemWrapper mSystem;

    @Inject
    private MetricsCollector mCollector;

    /**
     * Starts at 1 and is kept outside ConnectionStatistics, so it keeps counting across completed
     * cycles on the same logger: the first attempt logs 1 and a retry logs 2.
     */
    private int mAttemptCount = 1;

    /**
     * Holds the current cycle's state, timestamps and sizes. logConnectionComplete replaces the
     * whole object, which is how every field returns to zero or its default.
     */
    private ConnectionStatistics mStatistics = new ConnectionStatistics();

    private final ConnectionParameters mParameters;

    /**
     * Private so that instances are made through Factory.create, which injects the annotated
     * fields; until then mLog, mSystem and mCollector are null.
     */
    private ConnectionLogger(ConnectionParameters parameters) {
        mParameters = parameters;
    }

    public void logConnectionAttempt(
            String verb) {
        // A retried attempt can start without a preceding failure being logged,
        // therefore both states are permitted upon entry.

        performStateTransition(ConnectionState.SettingUp, ConnectionState.Handshaking);

        // Tags are pushed only around the log call and popped in finally, so the thread's tag
        // stack stays balanced even when building the URL throws.
        pushTags();
        try {
            URL originalUrl = mParameters.getOriginalUrl();
            // getUrl applies the settings-based rewrite and may throw MalformedURLException.
            // Comparing its text with the original decides whether the line gets the "(rewritten
            // from ...)" suffix, which is otherwise an empty string.
            String actualUrlString = mParameters.getUrl().toString();
            String originalUrlString = originalUrl.toString();

            String originalUrlParenthesis = "";
            if (!originalUrlString.equals(actualUrlString)) {
                originalUrlParenthesis = String.format("(rewritten from %s)",
                        originalUrlString);
            }

            mLog.i("%s %s %s (attempt %d)",
                    verb,
                    actualUrlString,
                    originalUrlParenthesis,
                    mAttemptCount);
            // Advanced only after the line is logged, so an attempt whose URL cannot be built does
            // not raise the count.
            ++mAttemptCount;
        } catch (MalformedURLException e) {
            // Conversion via URI failed, so rethrow the exception.
            throw new RuntimeException(e);
        } finally {
            popTags();
        }

        // Set only by the first attempt of a cycle, so total time and handshake time include any
        // failed attempts before the connection was made.
        if (mStatistics.connectionStartNanos == 0) {
            mStatistics.connectionStartNanos = mSystem.nanoTime();
        }
    }

    public void logConnectionMade() {
        performStateTransition(
                ConnectionState.Handshaking,
                ConnectionState.Uploading);

        // Uses the same rule as the other phase timestamps: the first call wins and a repeated
        // report keeps the earlier time.
        if (mStatistics.connectionMadeNanos == 0) {
            mStatistics.connectionMadeNanos = mSystem.nanoTime();
        }
    }

    public void logBytesUploaded(long numBytes) {
        // Sizes add up over many calls. The assertion expects chunks only before the upload
        // completes, but with assertions disabled later calls still add to the total.
        assert(mStatistics.uploadCompleteNanos == 0);

        mStatistics.uploadedBytes += numBytes;
    }

    public void logUploadTimingDisabled() {
        // The flag makes the summary print n/a for the upload time and drops upload_time from the
        // metric tags; the upload size is still reported.
        mStatistics.mLogUploadTimingDisabled = true;

        logUploadComplete();
    }

    public void logUploadComplete() {
        performStateTransition(
                ConnectionState.Uploading,
                ConnectionState.WaitingForResponse);

        if (mStatistics.uploadCompleteNanos == 0) {
            mStatistics.uploadCompleteNanos = mSystem.nanoTime();
        }
    }

    public void logResponseReceived(int responseCode, String responseMessage) {
        performStateTransition(
                ConnectionState.WaitingForResponse,
                ConnectionState.Downloading);

        if (mStatistics.responseReceivedNanos == 0) {
            // Code and message are stored together with the first response time, so a second
            // response report in the same cycle is ignored entirely.
            mStatistics.responseReceivedNanos = mSystem.nanoTime();
            mStatistics.responseCode = responseCode;
            mStatistics.responseMessage = responseMessage;
        }
    }

    public void logBytesDownloaded(long numBytes) {
        // Follows the same accumulation rule as uploads, checked against download completion.
        assert(mStatistics.downloadCompleteNanos == 0);

        mStatistics.downloadedBytes += numBytes;
    }

    public void logDownloadTimingDisabled() {
        // Does for the download phase what logUploadTimingDisabled does for the upload phase.
        mStatistics.mLogDownloadTimingDisabled = true;

        logDownloadComplete();
    }

    public void logDownloadComplete() {
        performStateTransition(
                ConnectionState.Downloading,
                ConnectionState.DownloadComplete);

        if (mStatistics.downloadCompleteNanos == 0) {
            mStatistics.downloadCompleteNanos = mSystem.nanoTime();
        }
    }

    public void logConnectionFailed(IOException failureReason) {
        // The simple class name, for example SocketTimeoutException, is the log prefix and also a
        // metric tag key.
        String exceptionType = failureReason.getClass().getSimpleName();

        mLog.i("%s occurred: %s",
                exceptionType,
                failureReason.getMessage());

        String metricName = mParameters.getMetricName();

        if( metricName != null ) {
            MetricIdentifier details = new MetricIdentifier(
                    MetricIdentifier.Level.INFO,
                    "DCP",
                    "Webservice",
                    metricName);

            // These tags mark the attempt as unsuccessful and count one occurrence of this
            // exception type. No metric is sent when no metric name is configured.
            Map<String, Integer> tags = new HashMap<String, Integer>();
            tags.put("success", 0);
            tags.put(exceptionType, 1);

            mCollector.incrementMetricCounter(details, tags);
        }

        // Do not modify connection state here. The caller decides whether
        // to retry (starting a new cycle with logConnectionAttempt()) or to
        // report a final error.
    }

    public void logConnectionComplete() {
        // A repeated call finds the statistics reset and no new attempt started.
        if (mStatistics.connectionStartNanos == 0) {
            return;
        }
        // Reached only while a cycle is in progress. The transition is accepted from
        // DownloadComplete or as a repeat of Complete.
        performStateTransition(
                ConnectionState.DownloadComplete,
                ConnectionState.Complete);

        // It may be called multiple times. Make sure that metrics and log
        // are only written once.
        if (mStatistics.connectionCompleteNanos == 0) {
            pushTags();
            try {
                // Recorded before the durations are derived, because getTotalTimeMillis subtracts
                // the start time from this value.
                mStatistics.connectionCompleteNanos = mSystem.nanoTime();

                // Each duration is the difference of two timestamps, truncated to whole
                // milliseconds. For example, a start of 1,000,000,000 ns and a made time of
                // 1,250,400,000 ns give a handshake of 250 ms.
                long totalTime = mStatistics.getTotalTimeMillis();
                long handshakeTime = mStatistics.getHandshakeTimeMillis();
                long uploadTime = mStatistics.getUploadTimeMillis();
                long latency = mStatistics.getLatencyMillis();
                long downloadTime = mStatistics.getDownloadTimeMillis();

                mLog.i(
                        "Received response code %d %s. " +
                        "Total time = %d ms. " +
                        "Handshake = %d ms. " +
                        "Upload = %s ms (%d bytes). " +
                        "Latency = %d ms. " +
                        "Download = %s ms (%d bytes).",
                        mStatistics.responseCode,
                        mStatistics.responseMessage,
                        totalTime,
                        handshakeTime,
                        mStatistics.mLogUploadTimingDisabled ? "n/a" : Long.toString(uploadTime),
                        mStatistics.uploadedBytes,
                        latency,
                        mStatistics.mLogDownloadTimingDisabled ? "n/a" : Long.toString(downloadTime),
                        mStatistics.downloadedBytes);

                String metricName = mParameters.getMetricName();

                if( metricName != null ) {
                    MetricIdentifier details = new MetricIdentifier(
                            MetricIdentifier.Level.INFO,
                            "DCP",
                            "Webservice",
                             metricName);

                    Map<String, String> tags = new HashMap<String, String>();
                    tags.put("response_code", Integer.toString(mStatistics.responseCode));
                    // Here every tag value is a string, unlike the integer tags of the failure
                    // counter.
                    tags.put("success", Integer.toString(successFromResponseCode(mStatistics.responseCode)));
                    tags.put("total_time", Long.toString(totalTime));
                    tags.put("handshake_time", Long.toString(handshakeTime));
                    if (!mStatistics.mLogUploadTimingDisabled) {
                        tags.put("upload_time", Long.toString(uploadTime));
                    }
                    tags.put("upload_size", Long.toString(mStatistics.uploadedBytes));
                    tags.put("latency", Long.toString(latency));
                    if (!mStatistics.mLogDownloadTimingDisabled) {
                        tags.put("download_time", Long.toString(downloadTime));
                    }
                    tags.put("download_size", Long.toString(mStatistics.downloadedBytes));

                    mCollector.incrementStateMetricCounter(details, tags);
                }

                // Reset the statistics object
                mStatistics = new ConnectionStatistics();
            } finally {
                popTags();
            }
        }
    }

    /**
     * Examples: 200 and 299 give 1, and 199, 300 and 304 give 0.
     */
    private int successFromResponseCode(int responseCode) {
        // 2xx == success, everything else is a failure.
        return responseCode >= 200 && responseCode < 300 ? 1 : 0;
    }

    /**
     * Pushes the identifier and then the fixed Auth tag onto the log's per-thread tag stack, each
     * only when its parameter flag is set. Each call must be paired with popTags on the same
     * thread while the flags are unchanged.
     */
    private void pushTags() {
        if( mParameters.isWithIdentification() ) {
            mLog.pushThreadLocalTag(mParameters.getIdentifier());
        }

        if( mParameters.isWithAuthentication() ) {
            mLog.pushThreadLocalTag("Auth");
        }
    }

    private void popTags() {
        // Pop in reverse order of pushTags().
        if( mParameters.isWithAuthentication() ) {
            mLog.popThreadLocalTag("Auth");
        }

        if( mParameters.isWithIdentification() ) {
            mLog.popThreadLocalTag(mParameters.getIdentifier());
        }
    }

    /**
     * Accepting the target state as well as the source lets a repeated report of the same step
     * pass without a warning. The new state is stored even after an unexpected transition.
     */
    private void performStateTransition(ConnectionState from, ConnectionState to) {
        assert(mStatistics.connectionState == from ||
               mStatistics.connectionState == to);

        // Assertions are stripped in production builds, so an unexpected
        // state is also logged as a warning.
        if (mStatistics.connectionState != from &&
            mStatistics.connectionState != to)
        {
            pushTags();
            try {
                mLog.w("Unexpected state transition %s -> %s",
                        mStatistics.connectionState.toString(),
                        to.toString());
            } finally {
                popTags();
            }
        }

        mStatistics.connectionState = to;
    }

    /**
     * A timestamp of zero means "not yet recorded"; the first-call-wins checks above rely on that
     * default.
     */
    private static final class ConnectionStatistics {
        public ConnectionState connectionState = ConnectionState.SettingUp;
        public long uploadedBytes;
        public long downloadedBytes;
        public int responseCode;
        public String responseMessage;
        public boolean mLogUploadTimingDisabled;
        public boolean mLogDownloadTimingDisabled;

        public long connectionStartNanos;
        public long connectionMadeNanos;
        public long uploadCompleteNanos;
        public long responseReceivedNanos;
        public long downloadCompleteNanos;
        public long connectionCompleteNanos;

        public long getTotalTimeMillis() {
            // Runs from the first attempt's start to completion, so it spans any retried attempts.
            long retval = TimeUnit.MILLISECONDS.convert(
                    connectionCompleteNanos - connectionStartNanos,
                    TimeUnit.NANOSECONDS);
            assert(retval >= 0);
            return retval;
        }

        public long getHandshakeTimeMillis() {
            long retval = TimeUnit.MILLISECONDS.convert(
                    connectionMadeNanos - connectionStartNanos,
                    TimeUnit.NANOSECONDS);
            assert(retval >= 0);
            return retval;
        }

        public long getUploadTimeMillis() {
            // Upload time starts when the connection was made. Latency, below, runs from upload
            // completion to the first response.
            long retval = TimeUnit.MILLISECONDS.convert(
                    uploadCompleteNanos - connectionMadeNanos,
                    TimeUnit.NANOSECONDS);
            assert(retval >= 0);
            return retval;
        }

        public long getLatencyMillis() {
            long retval = TimeUnit.MILLISECONDS.convert(
                    responseReceivedNanos - uploadCompleteNanos,
                    TimeUnit.NANOSECONDS);
            assert(retval >= 0);
            return retval;
        }

        public long getDownloadTimeMillis() {
            long retval = TimeUnit.MILLISECONDS.convert(
                    downloadCompleteNanos - responseReceivedNanos,
                    TimeUnit.NANOSECONDS);
            assert(retval >= 0);
            return retval;
        }
    }

    /**
     * Declared in the order the logger steps through them; each log method moves from one state to
     * the next.
     */
    private enum ConnectionState {
        SettingUp,
        Handshaking,
        Uploading,
        WaitingForResponse,
        Downloading,
        DownloadComplete,
        Complete
    }

    /**
     * Obtained through injection because its constructor is private. create builds a logger and
     * has the injector fill its annotated fields before returning it.
     */
    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @SuppressWarnings("unused")
        @Inject
        private Factory() {
            // Auto-instantiated by roboguice. Include to prohibit instantiation
            // outside this class.
        }

        /**
         * Creates new instance of a ConnectionLogger and initializes all its
         * dependencies.
         */
        public ConnectionLogger create(
                ConnectionParameters parameters) {
            ConnectionLogger retval = new ConnectionLogger(parameters);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
