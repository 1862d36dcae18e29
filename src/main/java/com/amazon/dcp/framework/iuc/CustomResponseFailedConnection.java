/*
 * Stands in for a connection that has already failed, with a status code and message chosen by the
 * caller, and answers without any network access. The response code and message come straight from
 * the constructor, and the error stream replays the message bytes. The content and input-stream
 * calls throw IllegalStateException, and bytes written to the output stream are dropped.
 */
package com.amazon.dcp.framework.iuc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * This class is used to create connections that are in a permanent FAILED state and they have a custom response code and
 * message.
 */
public class CustomResponseFailedConnection extends ConnectionWrapper {
    private final String mMessage;
    private final int mResponseCode;

    public CustomResponseFailedConnection(final URL url, final int failureResponseCode, final String message) {
        super(url);
        mMessage = message;
        mResponseCode = failureResponseCode;
    }

    /**
     * Nothing is open, so disconnecting does nothing.
     */
    @Override
    public void disconnect() {
    }

    @Override
    public InputStream getErrorStream() {
        // Encodes the message with the platform default charset on every call, so each caller gets
        // a fresh stream positioned at the start.
        return new ByteArrayInputStream(mMessage.getBytes());
    }

    @Override
    public int getResponseCode() throws IOException {
        return mResponseCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        return mMessage;
    }

    /**
     * connect returns normally. The failure shows only through the response code, message and
     * error stream.
     */
    @Override
    public void connect() throws IOException {
    }

    @Override
    public Object getContent() throws IOException {
        throw new IllegalStateException("getContent is not expected to be called on a failed connection.");
    }

    @Override
    public Object getContent(@SuppressWarnings("rawtypes") Class[] types) throws IOException {
        throw new IllegalStateException("getContent is not expected to be called on a failed connection.");
    }

    @Override
    public int getContentLength() {
        throw new IllegalStateException("getContentLength is not expected to be called on a failed connection.");
    }

    @Override
    public String getContentType() {
        throw new IllegalStateException("getContentType is not expected to be called on a failed connection.");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw new IllegalStateException("getInputStream is not expected to be called on a failed connection.");
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Returns a sink that discards every byte, so writing a request body succeeds without
        // effect.
        return new OutputStream() {
            @Override
            public void write(int oneByte) throws IOException {
            }
        };
    }
}
