package com.amazon.dcp.framework.webrpc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.EnumHelpers;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.dcp.framework.auth.DcpAuthType;
import com.amazon.dcp.framework.iuc.InstrumentedURLConnection;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Connection builder, which creates connection according to call settings, etc.
 */
class ConnectionBuilder {
    /**
     * Represents a connection builder factory.
     */
    public static class Factory {
        /**
         * This class is meant to use only via Robo-Guice.
         */
        @Inject
        public Factory() {
            // Does nothing
        }

        @Inject
        private ContextScopedRoboInjector mInjector;

        /**
         * Create builder instance.
         * @param metadata Call metadata.
         * @param url Target URL.
         * @param accountId Account ID.
         * @param body Request body.
         * @return Connection builder object.
         */
        public ConnectionBuilder create(CallMetadata metadata, URL url, String accountId, byte[] body) {
            ConnectionBuilder builder = new ConnectionBuilder(metadata, url, accountId, body);
            mInjector.injectMembers(builder);
            return builder;
        }
    }

    private static final long DEFAULT_CONNECTION_TIMEOUT = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
    private static final long DEFAULT_READ_TIMEOUT = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
    private static final long DEFAULT_CONNECTIVITY_TIMEOUT = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    @Inject
    private InstrumentedURLConnection.Builder.Factory mConnectionBuilderFactory;
    private InstrumentedURLConnection.Builder mConnectionBuilder;

    private final CallMetadata mCallMetadata;
    private final URL mUrl;
    private final String mAccountId;
    private final byte[] mBody;

    /**
     * Constructor.
     * @param callMetadata Call metadata.
     * @param url Target URL.
     * @param accountId Account ID.
     * @param body Request body.
     */
    ConnectionBuilder(CallMetadata callMetadata, URL url, String accountId, byte[] body) {
        mCallMetadata = callMetadata;
        mUrl = url;
        mAccountId = accountId;
        mBody = body;
    }

    /**
     * Build connection according to call settings, etc.
     * @return Usable HTTP connection.
     */
    public HttpURLConnection build() throws IOException {
        mConnectionBuilder = mConnectionBuilderFactory.create(mUrl);

        configureForAmazonServiceCall();
        configureRetry();
        configureConnectionType();
        configureConnectivityEnforcement();
        configureMetric();
        configureAuthentication();
        configureCompression();

        HttpURLConnection conn = createConnection();

        configureTimeouts(conn);
        configureVerb(conn);
        configureInputOutput(conn);

        return conn;
    }

    private HttpURLConnection createConnection() throws IOException {
        return (HttpURLConnection) mConnectionBuilder.build();
    }

    /**
     * Adds authentication for a given service call.
     */
    private void configureAuthentication() {
        DcpAuthType authenticationMethod = mCallMetadata.getAuthType();
        // Inc case we're not authenticated we should bail
        if ((mAccountId == null) && (authenticationMethod == DcpAuthType.ADPAuthenticator)) {
            boolean allowAnonymousCall = getBooleanFromSettings(mCallMetadata.getName(), "allow_anonymous",
                    mCallMetadata.allowAnonymousCall());
            if (!allowAnonymousCall) {
                throw new UnsupportedOperationException(String.format(
                        "Anonymous call are prohibited for ADP webrpc %s call.", mCallMetadata.getName()));
            }
        }
        String value = getStringFromSettings(mCallMetadata.getName(), "authentication_type", authenticationMethod.name());
        authenticationMethod = EnumHelpers.parseEnum(DcpAuthType.class, value, null);
        if (authenticationMethod == null) {
            throw new IllegalStateException(String.format("Authentication type '%s' configured for webrpc call %s is invalid",
                    value, mCallMetadata.getName()));
        }
        mConnectionBuilder.withAuthMethod(new DcpAuthMethod(mAccountId, authenticationMethod));
    }

    private void configureForAmazonServiceCall() {
        // Configure standard headers
        mConnectionBuilder.withIdentifier();
        mConnectionBuilder.withStandardAmazonHeaders();
    }

    private void configureRetry() {
        long maxRetries = getLongFromSettings(mCallMetadata.getName(), "max_retries", 3);
        mConnectionBuilder.withRetryLogic((int) maxRetries);
    }

    private void configureConnectionType() {
        long connectionType = getLongFromSettings(mCallMetadata.getName(), "connectivity_type", -1);
        mConnectionBuilder.viaNetworkType((int) connectionType);
    }

    /**
     * The time URLConnection will wait for connectivity before explicitly timing out.
     */
    private void configureConnectivityEnforcement() {
        long connectivityWaitTimeOut = getLongFromSettings(mCallMetadata.getName(), "connectivity_waiting_timeout_ms", DEFAULT_CONNECTIVITY_TIMEOUT);
        mConnectionBuilder.withConnectivityEnforced(connectivityWaitTimeOut, TimeUnit.MILLISECONDS);
    }

    /**
     * The metric name is derived from the call name.
     */
    private void configureMetric() {
        mConnectionBuilder.withMetrics(String.format("webrpc_%s", mCallMetadata.getName()));
    }

    private void configureCompression() {
        if (getBooleanFromSettings(mCallMetadata.getName(), "compression_required", mCallMetadata.isCompressionEnabled())) {
            mConnectionBuilder.withCompression();
        }
    }

    private void configureTimeouts(HttpURLConnection conn) {
        long connectionTimeout = getLongFromSettings(mCallMetadata.getName(), "connection_timeout_ms", DEFAULT_CONNECTION_TIMEOUT);
        long responseTimeOut = getLongFromSettings(mCallMetadata.getName(), "read_timeout_ms", DEFAULT_READ_TIMEOUT);
        conn.setConnectTimeout((int) connectionTimeout);
        conn.setReadTimeout((int) responseTimeOut);
    }

    private void configureInputOutput(HttpURLConnection conn) {
        conn.setDoOutput((mBody != null) && (mBody.length != 0));
        conn.setDoInput(mCallMetadata.needToReadResponseBody());
    }

    /**
     * @param requestName The sub feature that is making us make this request.
     * @param settingName The name of the setting we are trying to check.
     * @param fallback    The hardcoded value to use if there isn't a setting for it in the cache.
     * @return The value of the setting.
     */
    private String getStringFromSettings(String requestName, String settingName, String fallback) {
        SettingsCache cache = SettingsCache.getInstance();
        // Grab the default, then see if there is an override specific to this call
        return cache.getValue(formatSettingName(settingName, requestName), cache.getValue(formatDefaultSetting(settingName), fallback));
    }

    /**
     * @param requestName The sub feature that is making us make this request.
     * @param settingName The name of the setting we are trying to check.
     * @param fallback    The hardcoded value to use if there isn't a setting for it in the cache.
     * @return The value of the setting.
     */
    private long getLongFromSettings(String requestName, String settingName, long fallback) {
        SettingsCache cache = SettingsCache.getInstance();
        // Grab the default, then see if there is an override specific to this call
        return cache.getLongValue(formatSettingName(settingName, requestName),
                cache.getLongValue(formatDefaultSetting(settingName), fallback));
    }

    /**
     * @param requestName The sub feature that is making us make this request.
     * @param settingName The name of the setting we are trying to check.
     * @param fallback    The hardcoded value to use if there isn't a setting for it in the cache.
     * @return The value of the setting.
     */
    private boolean getBooleanFromSettings(String requestName, String settingName, boolean fallback) {
        SettingsCache cache = SettingsCache.getInstance();
        // Grab the default, then see if there is an override specific to this call
        return cache.getBooleanValue(formatSettingName(settingName, requestName),
                cache.getBooleanValue(formatDefaultSetting(settingName), fallback));
    }

    private String formatSettingName(String settingName, String requestName) {
        return String.format("webrpc.%s.%s", settingName, requestName);
    }

    private String formatDefaultSetting(String settingName) {
        return String.format("webrpc.%s.default", settingName);
    }

    private void configureVerb(HttpURLConnection conn) {
        try {
            conn.setRequestMethod(mCallMetadata.getRequestMethod());
        } catch (ProtocolException e) {
            throw new IllegalStateException(String.format("Invalid request method '%s' provided for webrpc call %s",
                    mCallMetadata.getRequestMethod(), mCallMetadata.getName()), e);
        }
    }
}
