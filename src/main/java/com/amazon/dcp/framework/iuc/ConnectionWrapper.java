/*
 * Wraps an inner URLConnection behind the HttpsURLConnection type and forwards each call to it,
 * firing two one-time hooks that subclasses can override. Calls that start a request (connect and
 * getOutputStream) fire onExecutionRequested. Calls that read the response, such as
 * getResponseCode, getInputStream and the header getters, first make sure that hook has fired and
 * then fire onExecutionResultsRequested. Setters and request-side getters fire neither hook.
 * putInnerConnection must be called before any forwarding method, since those methods dereference
 * the inner connection. HTTP- and TLS-specific calls throw UnsupportedOperationException when the
 * inner connection lacks that type.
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
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

class ConnectionWrapper extends HttpsURLConnection {

    /**
     * The inner connection that every call is forwarded to. It stays null until putInnerConnection
     * runs.
     */
    private URLConnection mURLConnection = null;
    /**
     * The same object viewed as an HttpURLConnection, or null when it is not one. HTTP-only
     * methods check this field before forwarding.
     */
    private HttpURLConnection mHttpURLConnection = null;
    /**
     * Set only for HTTPS inner connections. Because HttpsURLConnection extends HttpURLConnection,
     * an HTTPS inner connection fills both this field and mHttpURLConnection.
     */
    private HttpsURLConnection mHttpsURLConnection = null;
    /**
     * Latches true on the first request-side or response-side call, so onExecutionRequested fires
     * at most once.
     */
    private boolean mExecutionRequested = false;
    /**
     * Latches true on the first response-side call, or on disconnect after execution, so
     * onExecutionResultsRequested fires at most once.
     */
    private boolean mExecutionResultsRequested = false;

    /**
     * The URL only satisfies the superclass constructor. All behaviour comes from the inner
     * connection that is attached later.
     */
    public ConnectionWrapper(URL url) {
        super(url);
    }

    /**
     * Replaces the inner connection and recomputes both typed views from it. Example: the
     * connection for an http URL sets mHttpURLConnection but leaves mHttpsURLConnection null.
     * After that, getCipherSuite throws UnsupportedOperationException while getResponseCode
     * forwards.
     */
    protected void putInnerConnection(URLConnection urlConnection) {
        mURLConnection = urlConnection;

        if(mURLConnection instanceof HttpURLConnection) {
            mHttpURLConnection = (HttpURLConnection)urlConnection;
        }
        else {
            mHttpURLConnection = null;
        }

        if(mURLConnection instanceof HttpsURLConnection) {
            mHttpsURLConnection = (HttpsURLConnection)urlConnection;
        }
        else {
            mHttpsURLConnection = null;
        }
    }

    protected URLConnection getInnerConnection() {
        return mURLConnection;
    }

    /**
     * Subclass hook that runs once, just before the first request-side or response-side
     * forwarding. The default does nothing.
     */
    protected void onExecutionRequested() {
    }

    /**
     * Subclass hook that runs once, always after onExecutionRequested. It fires before the first
     * response read, or before disconnecting an executed connection. The default does nothing.
     */
    protected void onExecutionResultsRequested() {
    }

    /**
     * The flag is set before the hook runs, so if the hook throws, later calls do not run it
     * again.
     */
    private void requestExecution() {
        if(!mExecutionRequested) {
            mExecutionRequested = true;
            onExecutionRequested();
        }
    }

    /**
     * Always goes through requestExecution first, so the results hook never fires before the
     * execution hook. Example: a first getResponseCode call runs onExecutionRequested and then
     * onExecutionResultsRequested; a later getHeaderField runs neither.
     */
    private void requestExecutionResults() {
        requestExecution();

        if(!mExecutionResultsRequested) {
            mExecutionResultsRequested = true;
            onExecutionResultsRequested();
        }
    }

    /**
     * This and the other TLS accessors below need an HTTPS inner connection, and none of them
     * fires a hook.
     */
    @Override
    public String getCipherSuite() {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getServerCertificates();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpsURLConnection.setHostnameVerifier(v);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        mHttpsURLConnection.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        if(mHttpsURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        return mHttpsURLConnection.getSSLSocketFactory();
    }

    /**
     * An executed connection gets its results hook before the inner disconnect, even if no
     * response was read. A connection that was never executed disconnects with no hook at all.
     */
    @Override
    public void disconnect() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        if(mExecutionRequested) {
            requestExecutionResults();
        }

        mHttpURLConnection.disconnect();
    }

    /**
     * The error stream belongs to the response, so the results hook fires before it is fetched.
     */
    @Override
    public InputStream getErrorStream() {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        requestExecutionResults();

        return mHttpURLConnection.getErrorStream();
    }

    /**
     * Permission and the other configuration reads skip both hooks.
     */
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

        requestExecutionResults();

        return mHttpURLConnection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        if(mHttpURLConnection == null) {
            throw new UnsupportedOperationException();
        }

        requestExecutionResults();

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
     * Unlike the HTTP-only calls, this method and the other URLConnection-level methods forward
     * without a type check. They therefore work for any kind of inner connection.
     */
    @Override
    public String getContentEncoding() {
        requestExecutionResults();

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
        requestExecutionResults();

        return mURLConnection.getHeaderFieldDate(field, defaultValue);
    }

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
     * The execution hook runs before the inner connect, so it fires even when connecting throws.
     */
    @Override
    public void connect() throws IOException {
        requestExecution();

        mURLConnection.connect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return mURLConnection.getAllowUserInteraction();
    }

    @Override
    public Object getContent() throws IOException {
        requestExecutionResults();

        return mURLConnection.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        requestExecutionResults();

        return mURLConnection.getContent(types);
    }

    @Override
    public int getContentLength() {
        requestExecutionResults();

        return mURLConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        requestExecutionResults();

        return mURLConnection.getContentType();
    }

    @Override
    public long getDate() {
        requestExecutionResults();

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
        requestExecutionResults();

        return mURLConnection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        requestExecutionResults();

        return mURLConnection.getHeaderField(pos);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        requestExecutionResults();

        return mURLConnection.getHeaderFields();
    }

    /**
     * Request properties are state set by the caller, so reading them fires no hook.
     */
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
        requestExecutionResults();

        return mURLConnection.getHeaderField(key);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        requestExecutionResults();

        return mURLConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        requestExecutionResults();

        return mURLConnection.getHeaderFieldKey(posn);
    }

    @Override
    public long getIfModifiedSince() {
        return mURLConnection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        requestExecutionResults();

        return mURLConnection.getInputStream();
    }

    @Override
    public long getLastModified() {
        requestExecutionResults();

        return mURLConnection.getLastModified();
    }

    /**
     * Writing a request body only starts execution. The results hook waits until something in the
     * response is read.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        requestExecution();

        return mURLConnection.getOutputStream();
    }

    @Override
    public String getRequestProperty(String field) {
        return mURLConnection.getRequestProperty(field);
    }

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

    @Override
    public String toString() {
        return mURLConnection.toString();
    }
}
