/*
 * Fetches the device's settings from a remote service with an authenticated HTTPS GET and returns
 * the response body as a string. Factory.create builds each executor with the caller's
 * MetricEvent, then injects the remaining fields. execute drives the flow: prepareConnection
 * builds the URL from the stored group version and the OS incremental build, then configures
 * retries, timeouts, auth and metrics; the connection is opened, its status checked and its body
 * read. IO failures and non-2xx statuses add one to a counter on the MetricEvent and surface as
 * SettingsException.
 */
package com.amazon.device.settings;

import android.net.Uri;
import android.os.Build;

import com.amazon.client.metrics.MetricEvent;
import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.dcp.framework.auth.DcpAuthType;
import com.amazon.dcp.framework.iuc.InstrumentedURLConnection;
import com.amazon.dcp.framework.iuc.MetricNameGenerator;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingLong;
import org.apache.commons.io.IOUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes Get Settings Request.
 */
public final class FetchSettingsRequestExecutor {

    static final String URL_PATH = "/GetSettingsForDevice";

    static final String GROUP_VERSION_QUERY = "groupVersionQueryString";
    static final String OS_VERSION_QUERY = "osVersion";
    /**
     * getValue is called on both settings each time a connection is prepared, so they are not
     * cached in this class.
     */
    private static final SettingInteger MAX_RETRIES_NUMBER;
    private static final SettingLong TIMEOUT_SEC;

    static {
        MAX_RETRIES_NUMBER = new SettingInteger("max_url_connection_retries", 3);
        TIMEOUT_SEC = new SettingLong("settings_timeout_sec", 30L);
    }

    @Inject
    private DcpAccountManager mDcpAccountManager;
    @Inject
    private InstrumentedURLConnection.Builder.Factory mConnectionBuilderFactory;
    @Inject
    private MetricNameGenerator mMetricNameGenerator;
    @Inject
    private DCPLog mLog;
    private MetricEvent mMetricEvent;
    @Inject
    private PersistentStateStorage mStateStorage;

    private FetchSettingsRequestExecutor(MetricEvent metricEvent) {
        mMetricEvent = metricEvent;
    }

    /**
     * Sends request to the remote service to get device settings.
     * <p/>
     * Metrics:
     * </br>counterIOException - increases if any IO exception caught
     * </br>executionException - increases if ExecutionException occurs
     *
     * @return device settings
     * @throws com.amazon.device.settings.SettingsException
     */
    public String execute() throws SettingsException {

        // Declared outside the try so the finally block can disconnect it; it stays null if
        // prepareConnection throws, and then nothing is released.
        HttpURLConnection connection = null;
        String deviceSettings = null;
        try {
            mLog.d("Sending request to device settings with remote service");
            connection = prepareConnection();
            connection.connect();
            checkResponseCode(connection);
            deviceSettings = readResponseContent(connection);
        } catch (IOException e) {
            // rethrowFetchSettingsException always throws, so the return below is reached only
            // after a successful read; the RuntimeException from generateURL is not caught here
            // and passes through unwrapped.
            rethrowFetchSettingsException(MetricsConstants.COUNTER_IO_EXCEPTION, e);
        } catch (ExecutionException e) {
            rethrowFetchSettingsException(MetricsConstants.COUNTER_EXECUTION_EXCEPTION, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return deviceSettings;
    }

    /**
     * Reads the whole body into one string; the stream is closed quietly even when reading fails,
     * and the reading IOException still propagates.
     */
    public String readResponseContent(final HttpURLConnection connection) throws IOException {
        final InputStream stream = connection.getInputStream();
        try {
            return IOUtils.toString(stream);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * appendQueryParameter encodes each value, so the JSON group-version text is sent escaped in
     * the query.
     */
    private URL generateURL() throws ExecutionException {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("device-settings.example");
        builder.appendPath("GetSettingsForDevice");
        builder.appendQueryParameter(GROUP_VERSION_QUERY, constructGroupVersionQueryString());
        builder.appendQueryParameter(OS_VERSION_QUERY, constructOsVersionQueryString());

        try {
            return new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            throw new RuntimeException("Failed to create URL", e);
        }
    }

    private HttpURLConnection prepareConnection() throws IOException, ExecutionException {
        final URL url = generateURL();

        final HttpURLConnection httpConnection = (HttpURLConnection) mConnectionBuilderFactory
                .create(url)
                .withRetryLogic(MAX_RETRIES_NUMBER.getValue())
                .withConnectivityEnforced(TIMEOUT_SEC.getValue(), TimeUnit.SECONDS)
                .withAuthMethod(new DcpAuthMethod(mDcpAccountManager.getAccount(),
                        DcpAuthType.ADPAuthenticator))
                .withIdentifier()
                .withStandardAmazonHeaders()
                .withMetrics(mMetricNameGenerator.generateMetricNameFromNonRestUrl("GET", url))
                .build();
        httpConnection.setRequestMethod("GET");
        // Seconds to milliseconds: the 30-second fallback gives 30000; the same setting also
        // bounds connectivity above.
        final int connectTimeout =
                (int)TimeUnit.MILLISECONDS.convert(TIMEOUT_SEC.getValue(), TimeUnit.SECONDS);
        httpConnection.setConnectTimeout(connectTimeout);
        return httpConnection;
    }

    private String constructOsVersionQueryString() {
        String osVersion = Build.VERSION.INCREMENTAL;
        if (osVersion == null) {
            osVersion = "";
        }
        return osVersion;

    }

    /**
     * Wraps the stored group version in a one-key JSON object, so a stored "g1" is sent as
     * {"groupVersionString":"g1"}. When nothing is stored, or building the JSON fails, the
     * parameter is sent as an empty string.
     */
    private String constructGroupVersionQueryString() {
        final String groupVersionString = mStateStorage.getGroupVersion();
        String groupVersionQueryString = "";

        if (groupVersionString == null) {
            mLog.i("groupVersionString is null");
        } else {
            try {
                final JSONObject groupVersionJson = new JSONObject();
                groupVersionJson.put("groupVersionString", groupVersionString);
                groupVersionQueryString = groupVersionJson.toString();
            } catch (JSONException e) {
                mLog.e(e, "JSONException exception caught while creating Json string from "
                        + "SharedPreference");
            }
        }

        return groupVersionQueryString;
    }

    /**
     * Checks if response code is 2xx. If not, throws
     * {@link java.util.concurrent.ExecutionException}
     *
     * @param connection holds response code.
     * @throws java.io.IOException
     * @throws java.util.concurrent.ExecutionException
     */
    private void checkResponseCode(HttpURLConnection connection)
            throws IOException, ExecutionException {
        // getResponseCode can itself throw IOException, which execute counts as an IO failure, not
        // an execution failure.
        final int responseCode = connection.getResponseCode();
        if (isRequestSucceeded(responseCode) == false) {
            final String message = String.format(
                    "URL connection failed with %d response code", responseCode);
            // ExecutionException without a cause; execute counts it under the execution-exception
            // counter.
            throw new ExecutionException(message, null);
        }
    }

    /**
     * Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 199 gives 1 and 304
     * gives 3, both failing.
     */
    private static boolean isRequestSucceeded(final int responseCode) {
        // 2xx - is for success.
        return (responseCode / 100) == 2;
    }

    /**
     * Adds 1 to the counter on this executor's MetricEvent, then throws; it never returns
     * normally.
     */
    private void rethrowFetchSettingsException(final String counter, final Throwable cause)
            throws SettingsException {
        mMetricEvent.addCounter(counter, 1);
        throw new SettingsException("Error occurred while requesting device settings", cause);
    }

    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
        }

        public FetchSettingsRequestExecutor create(MetricEvent metricEvent) {
            final FetchSettingsRequestExecutor retval = new FetchSettingsRequestExecutor(metricEvent);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
