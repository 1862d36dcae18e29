package com.amazon.dcp.framework.iuc;

import com.amazon.dcp.framework.StreamHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Wrapper to compress output stream with gzip.
 */
class ConnectionWithCompression extends ConnectionWrapper {
    private GZIPOutputStream mCompressedStream;
    private boolean mFlushed = false;
    private final ConnectionLogger mLogger;

    /**
     * Creates wrapper around another connection providing output stream
     * compression.
     * @param url target URL
     * @param logger logger to log potential error into
     */
    public ConnectionWithCompression(URL url, ConnectionLogger logger) {
        super(url);
        mLogger = logger;
    }

    @Override
    protected void onExecutionRequested() {
        setRequestProperty("Content-Encoding", "gzip");
        super.onExecutionRequested();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // The original stream is closed only if the compressed stream
        // could not be created; exceptions still propagate.
        OutputStream original = null;
        try {
            original = super.getOutputStream();
            if( mCompressedStream == null ) {
                mCompressedStream = createCompressedStream(original);
            }
            // At this point: close by compression only
            original = null;
            return mCompressedStream;
        } finally {
            StreamHelpers.closeStream(original);
        }
    }

    private GZIPOutputStream createCompressedStream(OutputStream original)
            throws IOException {
        return new GZIPOutputStream(original) {
            @Override
            public void close() throws IOException {
                flushCompressedStream();
                super.close();
            }
        };
    }

    @Override
    protected void onExecutionResultsRequested()  {
        flushCompressedStream();
        super.onExecutionResultsRequested();
    }

    private void flushCompressedStream() {
        if( !mFlushed ) {
            mFlushed = true;
            try {
                // Just make sure compressed stream is initialized.
                getOutputStream();
                // This will flush all pending input, and cause it to be
                // uploaded to provide the correct results.
                mCompressedStream.finish();
            } catch (IOException e) {
                // Replace the connection with a failed one carrying the error.
                putInnerConnection(FailedConnection.create(getInnerConnection(), e, mLogger));
            }
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();

        // Close the compressed stream quietly, ignoring any errors.
        StreamHelpers.closeStream(mCompressedStream);
    }
}
