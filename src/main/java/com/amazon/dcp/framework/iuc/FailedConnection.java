/*
 * Stands in for a connection whose attempt has already failed. It keeps the real inner connection
 * for configuration calls. It rethrows the stored IOException from connect, the stream getters,
 * getContent, getPermission, and the response code and message. Header and metadata getters
 * instead return empty results: null, 0, an empty map, or the caller's default. Instances come
 * only from create, which logs the failure before building one.
 */
package com.amazon.dcp.framework.iuc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URLConnection;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FailedConnection extends ConnectionWrapper {
    /**
     * The same exception object is rethrown on every call, so callers see one identical failure
     * however often they ask.
     */
    private final IOException mFailureReason;

    /**
     * Private so that every instance passes through create and its logging. The inner connection
     * is attached here so that inherited methods that are not overridden still have a target.
     */
    private FailedConnection(URLConnection urlConnection, IOException failureReason) {
        super(urlConnection.getURL());
        putInnerConnection(urlConnection);
        mFailureReason = failureReason;
    }

    public static FailedConnection create(
            URLConnection urlConnection,
            IOException failureReason,
            ConnectionLogger connectionLogger) {
        connectionLogger.logConnectionFailed(failureReason);

        return new FailedConnection(urlConnection, failureReason);
    }

    /**
     * Both hooks throw because execution must not begin for this connection. The overrides below
     * therefore answer directly rather than going through the forwarding that would call them.
     */
    @Override
    protected void onExecutionRequested() {
        // A failed connection must never be executed.
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    protected void onExecutionResultsRequested() {
        // A failed connection must never be executed.
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    public void disconnect() {
    }

    @Override
    public InputStream getErrorStream() {
        return null;
    }

    @Override
    public Permission getPermission() throws IOException {
        throw mFailureReason;
    }

    @Override
    public int getResponseCode() throws IOException {
        throw mFailureReason;
    }

    @Override
    public String getResponseMessage() throws IOException {
        throw mFailureReason;
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // Changing the method is refused with a ProtocolException because the connection attempt
        // has already happened.
        throw new ProtocolException("Connection attempt has been already performed");
    }

    @Override
    public String getContentEncoding() {
        return null;
    }

    @Override
    public void connect() throws IOException {
        throw mFailureReason;
    }

    @Override
    public Object getContent() throws IOException {
        throw mFailureReason;
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        throw mFailureReason;
    }

    @Override
    public int getContentLength() {
        return 0;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public long getDate() {
        return 0L;
    }

    @Override
    public String getHeaderField(int pos) {
        return null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // A new empty map on each call, as if the response carried no headers.
        return new HashMap<String, List<String>>();
    }

    @Override
    public String getHeaderField(String key) {
        return null;
    }

    /**
     * Returns the caller's default, as if the header were absent.
     */
    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return defaultValue;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw mFailureReason;
    }

    @Override
    public long getLastModified() {
        return 0L;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw mFailureReason;
    }
}
