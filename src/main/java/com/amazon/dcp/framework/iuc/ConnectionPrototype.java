/*
 * Collects connection settings without sending a request and copies them onto fresh connections.
 * The constructor opens a connection to the URL and stores it as the wrapper's inner connection,
 * which setters and getters then act on. createConnection opens a new connection to the same URL
 * and replays the settings through populateConnectionParameters. The two streaming modes are also
 * recorded in fields by their overrides so they can be replayed. A request to execute the
 * prototype itself is refused.
 */
package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Prototypes a URLConnection; the settings made on it are copied to the
 * connections created by {@link #createConnection()}.
 */
class ConnectionPrototype extends ConnectionWrapper implements ConnectionFactory {
    /**
     * Null means the mode was never set, so the matching streaming call is skipped on copies.
     */
    private Integer mChunkLength = null;
    private Integer mContentLength = null;

    /**
     * Creates connection prototype.
     * @param url initial target URL
     * @throws IOException
     */
    public ConnectionPrototype(URL url) throws IOException {
        super(url);
        putInnerConnection(url.openConnection());
    }

    @Override
    public URLConnection createConnection() {
        try {
            // Each call yields a new connection. An IOException from opening it is rethrown
            // unchecked, because this method declares no checked exception.
            URLConnection connection = getURL().openConnection();
            populateConnectionParameters(connection);
            return connection;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open connection", e);
        }
    }

    @Override
    public URL getTargetURL() {
        return getURL();
    }

    @Override
    public void populateConnectionParameters(URLConnection connection) {
        // HttpsURLConnection extends HttpURLConnection, so an HTTPS connection passes through both
        // blocks: first the TLS settings, then the HTTP ones.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setHostnameVerifier(getHostnameVerifier());
            https.setSSLSocketFactory(getSSLSocketFactory());
        }
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            try {
                // A ProtocolException from setting the method is turned into an unchecked error.
                http.setRequestMethod(getRequestMethod());
            } catch (ProtocolException e) {
                throw new IllegalStateException("Connection has been already executed");
            }
            if (mChunkLength != null) {
                http.setChunkedStreamingMode(mChunkLength);
            }
            if (mContentLength != null) {
                http.setFixedLengthStreamingMode(mContentLength.intValue());
            }
            http.setInstanceFollowRedirects(getInstanceFollowRedirects());
        }

        // These apply to every URLConnection type and are copied even when they still hold the
        // prototype's defaults.
        connection.setAllowUserInteraction(getAllowUserInteraction());
        connection.setConnectTimeout(getConnectTimeout());
        connection.setDefaultUseCaches(getDefaultUseCaches());
        connection.setDoInput(getDoInput());
        connection.setDoOutput(getDoOutput());
        connection.setIfModifiedSince(getIfModifiedSince());
        connection.setReadTimeout(getReadTimeout());
        connection.setUseCaches(getUseCaches());

        // Adding each value separately keeps headers that have several values, rather than
        // overwriting them with the last one.
        for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet()) {
            for (String value : property.getValue()) {
                connection.addRequestProperty(property.getKey(), value);
            }
        }
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        super.setChunkedStreamingMode(chunkLength);
        // Stored after the inner connection accepts the value; if that call throws, the field
        // keeps its earlier value.
        mChunkLength = chunkLength;
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        super.setFixedLengthStreamingMode(contentLength);
        mContentLength = contentLength;
    }

    @Override
    protected void onExecutionRequested() {
        // Raised whenever execution of the prototype is requested, so its inner connection only
        // holds settings and the copies are the connections that get sent.
        throw new IllegalStateException("Prototype should not be executed");
    }
}
