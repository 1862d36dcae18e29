/*
 * Runs one HTTP request described by a WebRequest and reports each stage to an
 * IAmazonWebServiceCallback. call() stamps a request-ID header and may gzip the body, then doRun
 * opens a plain or ADP-authenticated connection. connectionRequest sets the method, TLS hooks,
 * timeouts and headers, writes the body for POST and PUT, and delivers the response headers.
 * readInput then streams the response body in chunks and reports progress. On success the callback
 * gets onRequestComplete; an IOException or an unsupported verb leads to onNetworkError instead.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.GZIPCompressionHelper;
import com.AmazonDevice.Common.HttpVerb;
import com.AmazonDevice.Common.Log;
import com.AmazonDevice.Common.WebRequest;
import com.AmazonDevice.Common.WebResponseHeaders;
import com.AmazonDevice.DCP.Authentication.IAmazonWebServiceCallback;
import com.AmazonDevice.DCP.Authentication.IAmazonWebserviceCall;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class AmazonWebserviceCall implements IAmazonWebserviceCall {
    static final String AMZN_REQUEST_ID_HEADER = "X-Amzn-RequestId";
    static final boolean DEBUG_STREAMING_MODE = true;
    /**
     * Shared by all instances, so each call gets its own number in its log prefix; for example,
     * the third call created logs "AmazonWebserviceCall [3]: ".
     */
    final static AtomicInteger CALL_COUNTER = new AtomicInteger(0);

    final String mLogTag;
    IAmazonWebServiceCallback mWebServiceCallback = null;
    HostnameVerifier mHostnameVerifier = null;
    SSLSocketFactory mSocketFactory = null;
    WebRequest mWebRequest = null;
    AuthenticationMethodFactory mAuthFactory = null;

    /**
     * Optional extra body sent after the request's own bytes; a length of -1 means none was
     * declared, and calcBodyLength then ignores it.
     */
    InputStream mExtraBodyStream = null;
    int mExtraBodyStreamLength = -1;
    private String mAmazonRequestId = null;

    public AmazonWebserviceCall(WebRequest request, IAmazonWebServiceCallback callback,
                                AuthenticationMethodFactory authFactory) {
        int n = CALL_COUNTER.addAndGet(1);
        mLogTag = String.format("AmazonWebserviceCall [%d]: ", n);
        mWebRequest = request;
        mAuthFactory = authFactory;
        mWebServiceCallback = callback;
        // Generated once per object, so every run of call() sends this same value in
        // X-Amzn-RequestId.
        mAmazonRequestId = UUID.randomUUID().toString();
    }

    /**
     * The length is added to the fixed-length content size, so it should equal the number of bytes
     * the stream actually yields.
     */
    public void setExtraBodyStream(InputStream stream, int length) {
        mExtraBodyStream = stream;
        mExtraBodyStreamLength = length;
    }

    /**
     * Passing null clears the verifier, and connectionRequest then leaves the connection's default
     * in place.
     */
    public void setHostnameVerifier(HostnameVerifier verifier) {
        if (verifier != null) {
            Log.info(mLogTag + "Set hostname verifier");
        }
        mHostnameVerifier = verifier;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        if (factory != null) {
            Log.info(mLogTag + "Set SSL Socket factory");
        }

        mSocketFactory = factory;
    }

    public String getAmazonRequestId() {
        return mAmazonRequestId;
    }

    @Override
    public void call() {
        // The ID is set before compression and logging, so the logged value is the one actually
        // sent.
        mWebRequest.setHeader(AMZN_REQUEST_ID_HEADER, this.getAmazonRequestId());
        // Compression has to happen before doRun, because writeBody sizes the fixed-length stream
        // from the request's current body length.
        this.handleCompression();
        Log.debug(mLogTag + "X-Amzn-RequestId:" + mWebRequest.getHeaderByName(AMZN_REQUEST_ID_HEADER));
        Log.info(mLogTag + "Starting web request");
        Log.info(mLogTag + "URL: %s", mWebRequest.getUrl());
        this.doRun();
    }

    private void handleCompression() {
        // On success the body is replaced by its gzip form and new length and Content-Encoding is
        // set; on IOException the body and headers are left unchanged, so the server receives the
        // uncompressed bytes.
        if (mWebRequest.getCompressionRequired()) {
            byte[] body = mWebRequest.getBodyBytes();
            try {
                body = GZIPCompressionHelper.compress(body);
                mWebRequest.setBody(body, body.length);
                mWebRequest.setHeader("Content-Encoding", "gzip");
            } catch (IOException ex) {
                // the compression cannot be done, skip the operation and send uncompressed data to server.
                Log.error(mLogTag, "The Request body could not be compressed. Sending content uncompressed.");
            }
        }
    }

    private void doRun() {
        URL url = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            url = getUrl();
            // Authenticated requests go through AuthenticatedURLConnection with an ADP
            // authentication method; without a factory an error is logged and the request still
            // goes out over an unauthenticated connection.
            if (mWebRequest.getAuthenticationRequired()) {
                if (mAuthFactory != null) {
                    AuthenticationMethod authMethod = mAuthFactory
                            .newAuthenticationMethod(AuthenticationType.ADPAuthenticator);
                    connection = AuthenticatedURLConnection.openConnection(url, authMethod);
                } else {
                    Log.error(mLogTag
                            + "The request requires authentication, but no authentication credentials were supplied.");
                    connection = (HttpURLConnection) url.openConnection();
                }
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            Log.info(mLogTag + "Opened WebRequest Connection.");
            connectionRequest(connection);
            // getInputStream throws for error statuses, so the error stream is read instead and
            // the callback still receives the error body; if that stream is null, no body chunks
            // are reported.
            try {
                input = connection.getInputStream();
            } catch (IOException ex) {
                input = connection.getErrorStream();
            }
            if (input != null) {
                readInput(connection, input);
            }
            Log.info(mLogTag + "Request complete");
            // Reached only when nothing above threw, so a failed connect, write or read goes to
            // onNetworkError instead.
            mWebServiceCallback.onRequestComplete();
        } catch (IOException e) {
            // do the responsible callback to clients...
            Log.error(mLogTag + "IOException making request " + e.getMessage());
            printStackTrace(e);

            postNetworkFailure();
        } catch (UnsupportedOperationException e) {
            Log.error(mLogTag + "UnsupportedOperationException making request" + e.getMessage());
            postNetworkFailure();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.error(mLogTag + "Error closing stream " + e.getMessage());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private URL getUrl() throws MalformedURLException {
        // A bad URL throws MalformedURLException, which is an IOException, so it ends in
        // onNetworkError.
        URL url = new URL(mWebRequest.getUrl()); // could fail.
        return url;
    }

    private void postNetworkFailure() {
        mWebServiceCallback.onNetworkError();
    }


    /**
     * Method, TLS settings, timeouts and headers are all set before the body is written or the
     * response code is read, because either of those connects and fixes the request.
     */
    private void connectionRequest(HttpURLConnection connection) throws IOException {
        HttpVerb verb = mWebRequest.getVerb();
        if (verb == HttpVerb.HttpVerbGet) {
            connection.setRequestMethod("GET");
        } else if (verb == HttpVerb.HttpVerbPost) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
        } else if (verb == HttpVerb.HttpVerbPut) {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
        } else {
            throw new UnsupportedOperationException();
        }

        // The custom verifier and socket factory apply only to HTTPS connections; plain HTTP
        // ignores them.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

            if (mHostnameVerifier != null) {
                httpsConnection.setHostnameVerifier(mHostnameVerifier);
            }

            if (mSocketFactory != null) {
                httpsConnection.setSSLSocketFactory(mSocketFactory);
            }
        }

        // 30 seconds converts to 30000 ms, which is used both for connecting and for each read.
        int defaultConnectionTimeoutMillis = (int) TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
        connection.setConnectTimeout(defaultConnectionTimeoutMillis);
        connection.setReadTimeout(defaultConnectionTimeoutMillis);

        for (int i = 0; i < mWebRequest.getNumHeaders(); i++) {
            connection.setRequestProperty(mWebRequest.getHeaderName(i),
                    mWebRequest.getHeaderValue(i));
        }
        if (verb == HttpVerb.HttpVerbPost || verb == HttpVerb.HttpVerbPut) {
            writeBody(connection);
            Log.info(mLogTag + "Finished write body.");
        }

        Log.info(mLogTag + "Starting get response code");
        // getResponseCode sends the request if it has not been sent yet and returns -1 when the
        // reply is not valid HTTP, which is turned into an IOException here.
        int responseCode = connection.getResponseCode();
        Log.info(mLogTag + "Received response: " + responseCode);
        if (responseCode == -1) {
            throw new IOException("Invalid response code");
        }
        WebResponseHeaders headers = new WebResponseHeaders();
        headers.setStatusCode(responseCode);

        // HttpURLConnection reports the status line under a null key, so that entry is skipped; a
        // header with several values is added once per value.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    headers.addHeader(header.getKey(), value);
                }
            }
        }
        mWebServiceCallback.onHeadersReceived(headers);
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        // Nothing is written when the total is zero or less, for example an empty POST body with
        // no extra stream.
        int length = calcBodyLength();
        if (length > 0) {
            // Fixed-length mode sends Content-Length up front and streams without buffering the
            // whole body; it has to be set before getOutputStream.
            connection.setFixedLengthStreamingMode(length);
            OutputStream output = connection.getOutputStream();
            if (output == null) {
                Log.error("Output stream is null!");
            } else {
                // Only logs when the output stream class is not the expected fixed-length
                // implementation; the write goes ahead either way.
                if (DEBUG_STREAMING_MODE
                        && !output
                        .getClass()
                        .getName()
                        .equals("org.apache.harmony.luni.internal.net.www.protocol.http.FixedLengthOutputStream")) {
                    Log.info("DEBUG_STREAMING_MODE: Output stream isn't using fixed-length implementation ("
                            + output.getClass().getName() + ")");
                }
                try {
                    InputStream bodyStream = buildBodyStream();
                    byte[] bytes = new byte[8192];
                    int bytesRead = bodyStream.read(bytes);
                    int bytesWritten = 0;

                    // Copies up to 8192 bytes per read until the combined stream ends or length
                    // bytes are written; if each read fills the buffer, a 20000-byte body goes out
                    // as 8192, 8192 and 3616.
                    while ((bytesRead != -1) && (bytesWritten < length)) {
                        output.write(bytes, 0, bytesRead);
                        bytesWritten += bytesRead;
                        bytesRead = bodyStream.read(bytes);
                    }
                } finally {
                    try {
                        output.flush();
                    } catch (IOException e) {
                        Log.error("Couldn't flush write body stream");
                    }
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.error("Couldn't close write body stream");
                    }
                }
            }
        }
    }

    private int calcBodyLength() {
        // The total is the request body plus the extra stream's declared length when that is
        // positive: 100 + 50 = 150, or just 100 while the extra length is still -1.
        int bodyLength = (int) mWebRequest.getBodyLength();
        if (mExtraBodyStreamLength > 0) {
            bodyLength += mExtraBodyStreamLength;
        }
        return bodyLength;
    }

    private InputStream buildBodyStream() {
        ByteArrayInputStream webRequestStream = new ByteArrayInputStream(mWebRequest.getBodyBytes());
        // Without an extra stream an empty one is used, so the sequence yields only the request
        // bytes.
        InputStream extraStream = mExtraBodyStream != null ? mExtraBodyStream : new ByteArrayInputStream(new byte[0]);
        return new SequenceInputStream(webRequestStream, extraStream);
    }

    private void readInput(HttpURLConnection connection, InputStream input) throws IOException {
        int bytesDownloaded = 0;
        // getContentLength is -1 when the server sent no usable length, and then only chunks are
        // reported, with no progress.
        int contentLength = connection.getContentLength();
        byte[] data = new byte[16384];
        int bytesRead = input.read(data);
        int reportBytesDownloaded;
        while (bytesRead >= 0) {
            // The same buffer is reused for every chunk, so a callback that keeps the data has to
            // copy the first bytesRead bytes before returning.
            mWebServiceCallback.onBodyChunkReceived(data, bytesRead);

            bytesDownloaded += bytesRead;
            // Progress is cumulative; with a content length of 40000 and full reads it reports
            // 16384, 32768, then 40000.
            if (contentLength >= 0) {
                reportBytesDownloaded = bytesDownloaded;
                mWebServiceCallback.onProgress(reportBytesDownloaded, contentLength);
            }
            bytesRead = input.read(data);
        }
        input.close();
    }

    /**
     * Logs each stack frame as a separate error line with the call's prefix.
     */
    private void printStackTrace(Exception e) {
        StackTraceElement[] stEles = e.getStackTrace();
        for (StackTraceElement stEle : stEles) {
            Log.error(mLogTag + "Log Exception: " + stEle.toString());
        }
    }
}
