/*
 * Wraps an existing URLConnection so that its network steps are traced and reported to a
 * ConnectionLogger. connect, getResponseCode and disconnect run inside tracer callbacks and log
 * the connection being made, the response received and completion. The output and input streams
 * are replaced by delegating streams that trace each write or read, log byte counts, and mark
 * upload or download complete on close. The response code is fetched once and cached, and
 * getInputStream forces it first so the response is logged before any body bytes. The two flags
 * only decide whether a timing-disabled event is logged; byte counts are logged either way.
 */
package com.amazon.dcp.framework.iuc;

import com.amazon.dcp.framework.tracing.BaseTracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

class LoggingURLConnection extends ConnectionWrapper  {
    private boolean mLogUploads = true;
    private boolean mLogDownloads = true;
    /**
     * Null until the first getResponseCode; later calls return the cached value without querying
     * the inner connection or logging again.
     */
    private Integer mResponseCode = null;
    private final Tracer mTracer;
    private final ConnectionLogger mLogger;

    public LoggingURLConnection(final URLConnection innerConnection, final Tracer tracer, final ConnectionLogger logger) {
        // The URL is taken from the inner connection, so a null inner connection fails here.
        super(innerConnection.getURL());
        this.putInnerConnection(innerConnection);
        this.mTracer = tracer;
        mLogger = logger;
    }

    public void setLogUploads(boolean logUploads) {
        mLogUploads = logUploads;
    }

    public void setLogDownloads(boolean logDownloads) {
        mLogDownloads = logDownloads;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // The inner stream is fetched once, when this method is called; each stream returned
        // delegates to the one fetched for it.
        final OutputStream inner = super.getOutputStream();
        return new OutputStream() {
            @Override
            public void write(final int oneByte) throws IOException {
                mTracer.traceOnCurrentThread(Tracer.Traces.WRITE, new BaseTracer.ThrowingCallable<Void, IOException>() {
                    @Override
                    public Void call() throws IOException {
                        inner.write(oneByte);
                        mLogger.logBytesUploaded(1);
                        return null;
                    }
                });
            }

            @Override
            public void close() throws IOException {
                mTracer.traceOnCurrentThread(Tracer.Traces.CLOSE_OUTPUT_STREAM, new BaseTracer.ThrowingCallable<Void, IOException>() {
                    @Override
                    public Void call() throws IOException {
                        inner.close();
                        // Upload completion is logged only after the inner close returns; if close
                        // throws, no completion is recorded.
                        mLogger.logUploadComplete();
                        return null;
                    }
                });
            }

            @Override
            public void flush() throws IOException {
                mTracer.traceOnCurrentThread(Tracer.Traces.FLUSH, new BaseTracer.ThrowingCallable<Void, IOException>() {
                    @Override
                    public Void call() throws IOException {
                        inner.flush();
                        return null;
                    }
                });
            }

            @Override
            public void write(final byte[] buffer) throws IOException {
                mTracer.traceOnCurrentThread(Tracer.Traces.WRITE, new BaseTracer.ThrowingCallable<Void, IOException>() {
                    @Override
                    public Void call() throws IOException {
                        inner.write(buffer);
                        mLogger.logBytesUploaded(buffer.length);
                        return null;
                    }
                });
            }

            @Override
            public void write(final byte[] buffer, final int offset, final int count) throws IOException {
                mTracer.traceOnCurrentThread(Tracer.Traces.WRITE, new BaseTracer.ThrowingCallable<Void, IOException>() {
                    @Override
                    public Void call() throws IOException {
                        inner.write(buffer, offset, count);
                        mLogger.logBytesUploaded(count);
                        return null;
                    }
                });
            }
        };
    }

    @Override
    public void connect() throws IOException {
        mTracer.traceOnCurrentThread(Tracer.Traces.CONNECT, new BaseTracer.ThrowingCallable<Void, IOException>() {
            @Override
            public Void call() throws IOException {
                LoggingURLConnection.super.connect();
                mLogger.logConnectionMade();
                // Without output there is nothing to upload, so upload is marked complete at
                // connect; with output but upload logging off, a disabled marker is logged, and
                // completion is still logged when the output stream closes.
                if (!getDoOutput()) {
                    mLogger.logUploadComplete();
                } else if (!mLogUploads) {
                    mLogger.logUploadTimingDisabled();
                }
                return null;
            }
        });
    }

    @Override
    public int getResponseCode() throws IOException {
        return mTracer.traceOnCurrentThread(Tracer.Traces.GET_RESPONSE_CODE,  new BaseTracer.ThrowingCallable<Integer, IOException>() {
            @Override
            public Integer call() throws IOException {
                if (mResponseCode == null) {
                    mResponseCode = LoggingURLConnection.super.getResponseCode();
                    mLogger.logResponseReceived(mResponseCode, getResponseMessage());
                    // Mirrors connect: without input, download is marked complete at once; with
                    // input but download logging off, a disabled marker is logged instead.
                    if (!getDoInput()) {
                        mLogger.logDownloadComplete();
                    } else if (!mLogDownloads) {
                        mLogger.logDownloadTimingDisabled();
                    }
                }
                return mResponseCode;
            }
        });
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Forces the response code and its log entries before the body stream is opened; the cache
        // keeps a second call from logging again.
        getResponseCode();
        final InputStream inner = super.getInputStream();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                return mTracer.traceOnCurrentThread(Tracer.Traces.READ, new BaseTracer.ThrowingCallable<Integer, IOException>() {
                    @Override
                    public Integer call() throws IOException {
                        int result = inner.read();
                        // read() returns -1 at end of stream, and that is not counted as a
                        // downloaded byte.
                        if (result >= 0) {
                            mLogger.logBytesDownloaded(1);
                        }
                        return result;
                    }
                });
            }

            // Neither traced nor logged; it only reports the inner stream's estimate.
            @Override
            public int available() throws IOException {
                return inner.available();
            }

            @Override
            public void close() throws IOException {
                // Not traced; download completion is logged after the inner close returns.
                inner.close();
                mLogger.logDownloadComplete();
            }

            @Override
            public void mark(int readlimit) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean markSupported() {
                return false;
            }

            @Override
            public int read(final byte[] buffer) throws IOException {
                return mTracer.traceOnCurrentThread(Tracer.Traces.READ, new BaseTracer.ThrowingCallable<Integer, IOException>() {
                    @Override
                    public Integer call() throws IOException {
                        int bytesRead = inner.read(buffer);
                        if (bytesRead > 0) {
                            mLogger.logBytesDownloaded(bytesRead);
                        }
                        return bytesRead;
                    }
                });
            }

            @Override
            public int read(final byte[] buffer, final int offset, final int length) throws IOException {
                return mTracer.traceOnCurrentThread(Tracer.Traces.READ, new BaseTracer.ThrowingCallable<Integer, IOException>() {
                    @Override
                    public Integer call() throws IOException {
                        int bytesRead = inner.read(buffer, offset, length);
                        if (bytesRead > 0) {
                            mLogger.logBytesDownloaded(bytesRead);
                        }
                        return bytesRead;
                    }
                });
            }

            @Override
            public synchronized void reset() throws IOException {
                throw new UnsupportedOperationException();
            }

            @Override
            public long skip(long byteCount) throws IOException {
                // Negative counts are rejected; the bytes actually skipped count as downloaded, so
                // skip(100) returning 100 logs 100 bytes.
                if(byteCount < 0) {
                    throw new UnsupportedOperationException();
                }

                long bytesSkipped = inner.skip(byteCount);
                if (bytesSkipped > 0) {
                    mLogger.logBytesDownloaded(bytesSkipped);
                }
                return bytesSkipped;
            }
        };
    }

    @Override
    public void disconnect() {
        // Disconnect declares no exception, so a non-throwing callable is used; completion is
        // logged after the inner disconnect.
        mTracer.traceOnCurrentThread(Tracer.Traces.DISCONNECT, new BaseTracer.NotThrowingCallable<Void>() {
            @Override
            public Void call() {
                LoggingURLConnection.super.disconnect();
                mLogger.logConnectionComplete();
                return null;
            }
        });
    }
}
