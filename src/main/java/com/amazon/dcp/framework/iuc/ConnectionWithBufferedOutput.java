package com.amazon.dcp.framework.iuc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Stores the whole uploaded body in memory and hands it to the receiver
 * once it is complete.
 */
public class ConnectionWithBufferedOutput extends ConnectionWrapper {
    final ByteArrayOutputStream mBodyStream = new ByteArrayOutputStream() {
        @Override
        public void close() throws IOException {
            processBody();
            super.close();
        }
    };

    private boolean mBodyProcessed = false;
    private final BodyReceiver mReceiver;

    /**
     * Creates wrapper around another connection buffering outstanding output.
     * @param connection initial connection
     * @param receiver receiver of the body to process it and possibly create
     *      another connection to write it to
     */
    public ConnectionWithBufferedOutput(
            URLConnection connection,
            BodyReceiver receiver) {
        super(connection.getURL());
        putInnerConnection(connection);
        mReceiver = receiver;
    }

    private void processBody() {
        if (!mBodyProcessed) {
            mBodyProcessed = true;
            URLConnection connection = mReceiver.onBodyAvailable(mBodyStream.toByteArray());
            putInnerConnection(connection);
        }
    }

    @Override
    protected void onExecutionResultsRequested() {
        super.onExecutionResultsRequested();
        processBody();
    }

    @Override
    public void connect() throws IOException {
        // No operation, as we need all body before establishing connection
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mBodyStream;
    }
}
