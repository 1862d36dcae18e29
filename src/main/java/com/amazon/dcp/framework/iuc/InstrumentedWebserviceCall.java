/*
 * Performs one blocking web request described by a WebRequest and reports each stage to a
 * callback. call() builds an instrumented connection with compression and authentication when the
 * request asks for them, plus retries, connectivity enforcement, metrics, a generated identifier
 * and standard headers. It then copies the request headers, sets timeouts, writes any body, reads
 * the status and headers, and streams the body in chunks with progress updates. An IOException at
 * any step becomes a network-error callback, and a connection that was built is always
 * disconnected. Instances come only from the nested Factory, which wraps the parser and listener
 * in a standard callback and injects the remaining fields.
 */
package com.amazon.dcp.framework.iuc;

import com.AmazonDevice.Common.WebRequest;
import com.AmazonDevice.Common.WebResponseHeaders;
import com.AmazonDevice.Common.WebResponseParser;
import com.AmazonDevice.DCP.Authentication.IAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCall;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCallListener;
import com.AmazonDevice.DCP.Authentication.StandardAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.WebResponseParserAdapter;
import com.google.inject.Inject;
import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingLong;
import org.apache.commons.io.IOUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Instrumented implementation of {@link IAmazonWebserviceCall}.
 */
public final class InstrumentedWebserviceCall implements IAmazonWebserviceCall {

    /**
     * Settings are read each time a connection is created; the default allows 3 retries.
     */
    private static final SettingInteger MAX_RETRIES_NUMBER =
            new SettingInteger("MAX_URL_CONNECTION_RETRIES", 3);
    /**
     * The default is 2 minutes converted to seconds, that is 120, later passed to the builder in
     * TimeUnit.SECONDS.
     */
    private static final SettingLong CONNECTIVITY_TIMEOUT_SEC =
            new SettingLong("WAIT_FOR_CONNECTIVITY_TIMEOUT", TimeUnit.SECONDS.convert(2, TimeUnit.MINUTES));
    /**
     * Used for both the connect and read timeouts; the default is 30 seconds.
     */
    private static final SettingLong CONNECTION_TIMEOUT_SEC =
                new SettingLong("CONNECTION_TIMEOUT", 30L);

    private final IAmazonWebServiceCallback mWebServiceCallback;
    private final DcpAuthMethod mDcpAuthMethod;
    private final WebRequest mWebRequest;
    @Inject
    private DCPLog mLog;
    @Inject
    private InstrumentedURLConnection.Builder.Factory mConnectionBuilderFactory;
    @Inject
    private MetricNameGenerator mMetricNameGenerator;

    /**
     * The auth method and its type are required even when the request needs no authentication,
     * because all four checks run unconditionally.
     */
    private InstrumentedWebserviceCall(WebRequest webRequest,
                                       IAmazonWebServiceCallback webServiceCallback,
                                       DcpAuthMethod dcpAuthMethod) {
        Checks.checkNotNull(webRequest, IllegalArgumentException.class, "webRequest may not be null");
        Checks.checkNotNull(webServiceCallback, IllegalArgumentException.class, "callback may not be null");
        Checks.checkNotNull(dcpAuthMethod, IllegalArgumentException.class, "auth method may not be null");
        Checks.checkNotNull(dcpAuthMethod.getDcpAuthType(), IllegalArgumentException.class, "auth type may not be null");

        mWebRequest = webRequest;
        mWebServiceCallback = webServiceCallback;
        mDcpAuthMethod = dcpAuthMethod;
    }

    /**
     * Note that this function raises onProgress() as well as onRequestComplete(), so the caller
     * should not raise them unless they're implementing their own overload.
     */
    @Override
    public void call() {
        // Declared outside the try so finally can disconnect it; it stays null if building fails.
        // Only IOException becomes onNetworkError: a malformed URL raises IllegalStateException
        // and an unsupported protocol IllegalArgumentException, and both leave call().
        HttpURLConnection connection = null;
        try {
            // Set up the HTTP connection, add headers, write body, & send
            connection = createConnectionFromRequest();
            writeBodyIfRequired(connection);

            // receive headers
            readResponseHeaders(connection);

            // Read the response body
            readResponseBody(connection);

            mWebServiceCallback.onRequestComplete();
        } catch (IOException e) {
            mLog.e(e, "IOException making request");
            mWebServiceCallback.onNetworkError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection createConnectionFromRequest() throws IOException {
        URL url = getRequestURL();
        InstrumentedURLConnection.Builder connectionBuilder = mConnectionBuilderFactory.create(url);
        enableCompressionIfRequired(connectionBuilder);
        enableAuthenticationIfRequired(connectionBuilder);
        connectionBuilder.withRetryLogic(MAX_RETRIES_NUMBER.getValue());
        connectionBuilder.withConnectivityEnforced(CONNECTIVITY_TIMEOUT_SEC.getValue(), TimeUnit.SECONDS);
        connectionBuilder.withMetrics(mMetricNameGenerator.generateMetricNameFromNonRestUrl(mWebRequest.getVerbAsString(), url));
        connectionBuilder.withIdentifier();
        connectionBuilder.withStandardAmazonHeaders();

        // Seconds converted to milliseconds and narrowed to int: the default 30 becomes 30000.
        int timeoutInMillis = (int)TimeUnit.MILLISECONDS.convert(CONNECTION_TIMEOUT_SEC.getValue(), TimeUnit.SECONDS);
        HttpURLConnection newHTTPConnection = (HttpURLConnection)connectionBuilder.build();
        // Headers, timeouts and the verb are set on the built object before writeBodyIfRequired or
        // readResponseHeaders opens the connection.
        setupRequestHeadersIfRequired(newHTTPConnection);
        newHTTPConnection.setConnectTimeout(timeoutInMillis);
        newHTTPConnection.setReadTimeout(timeoutInMillis);
        newHTTPConnection.setRequestMethod(mWebRequest.getVerbAsString());
        newHTTPConnection.setDoInput(true);
        return newHTTPConnection;
    }

    private URL getRequestURL() {
        URL url;
        try {
            url = new URL(mWebRequest.getUrl());
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Failed to parse the following as a URL: " + mWebRequest.getUrl(), e);
        }
        return url;
    }

    private void enableCompressionIfRequired(InstrumentedURLConnection.Builder connectionBuilder) {
        if (mWebRequest.getCompressionRequired()) {
            connectionBuilder.withCompression();
        }
    }

    private void enableAuthenticationIfRequired(InstrumentedURLConnection.Builder connectionBuilder) {
        if (mWebRequest.getAuthenticationRequired()) {
            connectionBuilder.withAuthMethod(mDcpAuthMethod);
        }
    }

    private void setupRequestHeadersIfRequired(HttpURLConnection connection) {
        // Headers are copied by index; a repeated name goes through setRequestProperty, which
        // replaces the earlier value rather than adding a second one.
        for (int i = 0; i < mWebRequest.getNumHeaders(); ++i) {
            connection.setRequestProperty(mWebRequest.getHeaderName(i), mWebRequest.getHeaderValue(i));
        }
    }

    private void writeBodyIfRequired(HttpURLConnection connection) throws IOException {
        // A body length of 0 skips setDoOutput, so no output stream is opened and nothing is
        // written.
        if (mWebRequest.getBodyLength() > 0) {
            connection.setDoOutput(true);
            OutputStream out = null;
            try {
                out = connection.getOutputStream();
                if (out == null) {
                    throw new IOException("Can't retrieve output stream");
                }
                // The length is narrowed to int and only that many bytes from the start of the
                // body array are sent.
                out.write(mWebRequest.getBodyBytes(), 0, (int) mWebRequest.getBodyLength());
            } finally {
                IOUtils.closeQuietly(out);
            }
        }
    }

    private void readResponseHeaders(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        mLog.i("Received response: %d", responseCode);
        // HttpURLConnection returns -1 when no valid status can be read from the response, which
        // is treated here as a network failure.
        if (responseCode == -1) {
            throw new IOException("Invalid response code");
        }

        WebResponseHeaders responseHeaders = new WebResponseHeaders();
        responseHeaders.setStatusCode(responseCode);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            // In the standard header map the null key holds the HTTP status line; it is skipped
            // because the status code is already recorded.
            if (entry.getKey() != null) {
                for (String s : entry.getValue()) {
                    responseHeaders.addHeader(entry.getKey(), s);
                }
            }
        }
        // Headers reach the callback before any body bytes are read.
        mWebServiceCallback.onHeadersReceived(responseHeaders);
    }

    private void readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream blobIn = null;
        try {
            blobIn = getResponseStream(connection);
            // getContentLength yields -1 when the length is unknown, and that value is passed
            // unchanged to every onProgress call.
            readInput(connection.getContentLength(), blobIn);
        } finally {
            IOUtils.closeQuietly(blobIn);
        }
    }

    private InputStream getResponseStream(HttpURLConnection connection) {
        InputStream blobIn;
        try {
            // On an HTTP error status getInputStream throws, so the error body is read instead;
            // getErrorStream may return null, which readInput treats as no body.
            blobIn = connection.getInputStream();
        } catch (IOException ioe) {
            blobIn = connection.getErrorStream();
        }
        return blobIn;
    }

    private void readInput(int contentLength, InputStream blobIn) throws IOException {
        if (blobIn != null) {
            int totalBytes = 0;
            // The 16 KB buffer is reused for every chunk, so the callback must consume the c bytes
            // before returning. Example: with content length 16484 arriving as 16384 and then 100
            // bytes, onProgress is called with 16384/16484 and then 16484/16484.
            byte[] buf = new byte[16 * 1024];
            int c = blobIn.read(buf);
            for (; c >= 0; c = blobIn.read(buf)) {
                mWebServiceCallback.onBodyChunkReceived(buf, c);
                totalBytes += c;

                // Update our progress
                mWebServiceCallback.onProgress(totalBytes, contentLength);
            }
            // A failure here propagates as IOException, unlike the quiet close in
            // readResponseBody's finally, which then runs on an already closed stream.
            blobIn.close();
        }
    }

    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        /**
         * The request's authentication flag is also handed to the standard callback; injection
         * runs only after construction, so the constructor cannot use the injected fields.
         */
        public InstrumentedWebserviceCall create(final WebRequest webRequest, final WebResponseParser parser, final IAmazonWebserviceCallListener listener, final DcpAuthMethod dcpAuthMethod) {
            final IAmazonWebServiceCallback callback = new StandardAmazonWebServiceCallback(
                    new WebResponseParserAdapter(parser),
                    listener, webRequest.getAuthenticationRequired());
            final InstrumentedWebserviceCall retval = new InstrumentedWebserviceCall(webRequest, callback, dcpAuthMethod);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
