/*
 * Presents any URLConnection through the plain HttpURLConnection type and forwards each call
 * straight to it, with no hooks and no extra state. The class extends HttpURLConnection rather
 * than HttpsURLConnection, so the TLS accessors of an HTTPS inner connection cannot be reached
 * through it. Request, header and stream calls behave exactly as they do on the inner connection.
 * HTTP-only methods need the inner connection to be an HttpURLConnection and throw
 * UnsupportedOperationException otherwise. URLConnection-level methods forward for any kind of
 * connection.
 */
package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.List;
import java.util.Map;

class HttpsToHttpAdapter extends HttpURLConnection {
    /**
     * The inner connection, fixed at construction. Every forwarded call lands here.
     */
    private final URLConnection mURLConnection;
    /**
     * Typed view of the same object, or null for a connection that is not an HttpURLConnection.
     * Both fields are final, so the adapter never switches targets.
     */
    private final HttpURLConnection mHttpURLConnection;

    /**
     * The URL passed up is taken from the inner connection, so the superclass url field matches
     * it. The argument must not be null, because getURL is called on it before anything else.
     */
    public HttpsToHttpAdapter(URLConnection urlConnection) {
        super(urlConnection.getURL());
        mURLConnection = urlConnection;

        if(mURLConnection instanceof HttpURLConnection) {
            mHttpURLConnection = (HttpURLConnection)urlConnection;
        }
        else {
            mHttpURLConnection = null;
        }
    }

    /**
     * Like the other HTTP-only methods below, this checks the typed view and throws
     * UnsupportedOperationException when it is null.
     */
    @Override
    public void disconnect() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpURLConnection.disconnect();
    }

    /**
     * Forwards directly. Unlike ConnectionWrapper, no hook runs before response reads.
     */
    @Override
    public InputStream getErrorStream() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.getErrorStream();
    }

    @Override
    public Permission getPermission() throws IOException {
        return mURLConnection.getPermission();
    }

    @Override
    public String getRequestMethod() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.getResponseMessage();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpURLConnection.setRequestMethod(method);
    }

    @Override
    public boolean usingProxy() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.usingProxy();
    }

    /**
     * Works for any kind of connection, since this method and the URLConnection-level methods
     * below skip the HTTP check.
     */
    @Override
    public String getContentEncoding() {
        return mURLConnection.getContentEncoding();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpURLConnection.getInstanceFollowRedirects();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpURLConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return mURLConnection.getHeaderFieldDate(field, defaultValue);
    }

    /**
     * Streaming-mode settings land on the inner connection. As HttpURLConnection requires, they
     * must be set before that connection connects.
     */
    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpURLConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpURLConnection.setChunkedStreamingMode(chunkLength);
    }

    /**
     * Connecting is left entirely to the inner connection.
     */
    @Override
    public void connect() throws IOException {
        mURLConnection.connect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return mURLConnection.getAllowUserInteraction();
    }

    @Override
    public Object getContent() throws IOException {
        return mURLConnection.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return mURLConnection.getContent(types);
    }

    @Override
    public int getContentLength() {
        return mURLConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        return mURLConnection.getContentType();
    }

    @Override
    public long getDate() {
        return mURLConnection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return mURLConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return mURLConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return  mURLConnection.getDoOutput();
    }

    @Override
    public long getExpiration() {
        return mURLConnection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return mURLConnection.getHeaderField(pos);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return mURLConnection.getHeaderFields();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return mURLConnection.getRequestProperties();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        mURLConnection.addRequestProperty(field, newValue);
    }

    @Override
    public String getHeaderField(String key) {
        return mURLConnection.getHeaderField(key);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return mURLConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return mURLConnection.getHeaderFieldKey(posn);
    }

    @Override
    public long getIfModifiedSince() {
        return mURLConnection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mURLConnection.getInputStream();
    }

    @Override
    public long getLastModified() {
        return mURLConnection.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mURLConnection.getOutputStream();
    }

    @Override
    public String getRequestProperty(String field) {
        return mURLConnection.getRequestProperty(field);
    }

    /**
     * Reads the URL from the inner connection rather than from the superclass field.
     */
    @Override
    public URL getURL() {
        return mURLConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return mURLConnection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        mURLConnection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        mURLConnection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        mURLConnection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        mURLConnection.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        mURLConnection.setIfModifiedSince(newValue);
    }

    /**
     * Request headers are stored on the inner connection, so getRequestProperty and
     * getRequestProperties read back what was set here.
     */
    @Override
    public void setRequestProperty(String field, String newValue) {
        mURLConnection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        mURLConnection.setUseCaches(newValue);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        mURLConnection.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return mURLConnection.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        mURLConnection.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return mURLConnection.getReadTimeout();
    }

    /**
     * Delegates, so logs show the inner connection's description rather than the adapter's.
     */
    @Override
    public String toString() {
        return mURLConnection.toString();
    }
}
