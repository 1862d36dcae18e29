package com.amazon.dcp.framework.webrpc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.StreamHelpers;
import com.amazon.dcp.framework.tracing.BaseTracer;
import org.apache.commons.io.IOUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Call executor provides ability to execute network call against web-service.
 */
public class CallExecutor {
    /**
     * Represents an executor factory.
     */
    public static class Factory {
        /**
         * This class is meant to use only via Robo-Guice.
         */
        @Inject
        public Factory() {
            // Does nothing
        }

        @Inject
        private ContextScopedRoboInjector mInjector;

        /**
         * Create executor instance.
         * @param metadata Call metadata.
         * @param url Target URL.
         * @param accountId Account ID.
         * @param body Request body.
         * @return Call executor object.
         */
        public CallExecutor create(CallMetadata metadata, URL url, String accountId, byte[] body) {
            CallExecutor executor = new CallExecutor(metadata, url, accountId, body);
            mInjector.injectMembers(executor);
            return executor;
        }
    }

    @Inject
    private Tracer mTracer;

    @Inject
    private ConnectionBuilder.Factory mFactory;

    @Inject
    private DCPLog mLog;

    private final CallMetadata mCallMetadata;
    private final URL mUrl;
    private final String mAccountId;
    private final byte[] mBody;

    /**
     * Constructor.
     * @param callMetadata Call metadata.
     * @param url Target URL.
     * @param accountId Account ID.
     * @param body Request body.
     */
    CallExecutor(CallMetadata callMetadata, URL url, String accountId, byte[] body) {
        mCallMetadata = callMetadata;
        mUrl = url;
        mAccountId = accountId;
        mBody = body;
    }

    /**
     * Submit execution.
     * @param service The service to use
     * @return Future for the execution result.
     */
    public Future<ExecutionResult<byte[]>> submit(ExecutorService service) {
        return service.submit(new Callable<ExecutionResult<byte[]>>() {
            @Override
            public ExecutionResult<byte[]> call() throws Exception {
                return execute();
            }
        });
    }

    /**
     * Execute network call.
     * @return Execution result.
     */
    public ExecutionResult<byte[]> execute() throws IOException {
        mTracer.trace(Tracer.Traces.REQUEST_TO_THREAD, 0, mTracer.currentThreadIdToExtra(), mCallMetadata.getName());
        return mTracer.trace(Tracer.Traces.RAW_EXECUTION, mTracer.currentThreadIdToExtra(), new BaseTracer.ThrowingCallable<ExecutionResult<byte[]>, IOException>() {
            @Override
            public ExecutionResult<byte[]> call() throws IOException {
                mLog.pushThreadLocalTag("CallExecutor");
                try {
                    return doExecute();
                } finally {
                    mLog.popThreadLocalTag("CallExecutor");
                }
            }
        });
    }

    private ExecutionResult<byte[]> doExecute() throws IOException {
        HttpURLConnection connection = createAndConfigureConnection();
        try {
            populateHeaders(connection);
            writeRequest(connection);
            connection.connect();
            return createResult(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Create and configure connection.
     * @return HTTP connection that is configured acording to settings.
     */
    private HttpURLConnection createAndConfigureConnection() throws IOException {
        return mFactory.create(mCallMetadata, mUrl, mAccountId, mBody).build();
    }

    /**
     * Populates header into connection instance. Header could be in form provided via metadata, for example.
     * @param connection Connection that should receive headers.
     */
    private void populateHeaders(HttpURLConnection connection) {
        populateMetadataHeaders(connection);
    }

    /**
     * Populates header into connection instance. Header is the one that was provided via metadata.
     * @param connection Connection that should receive headers.
     */
    private void populateMetadataHeaders(HttpURLConnection connection) {
        Map<String, String> headers = mCallMetadata.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Writes request body.
     * @param conn Connection that will process request body.
     * @throws IOException
     */
    final void writeRequest(HttpURLConnection conn) throws IOException {
        if ((mBody == null) || (mBody.length == 0)) {
            return;
        }
        OutputStream stream = conn.getOutputStream();
        try {
            stream.write(mBody);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Creates execution result and fills it with content from response.
     * @param connection Completed connection.
     * @return Filled result.
     */
    private ExecutionResult<byte[]> createResult(HttpURLConnection connection) throws IOException {
        ExecutionResult<byte[]> result = new ExecutionResult<byte[]>();

        result.setResponseCode(connection.getResponseCode());
        result.setHeaders(connection.getHeaderFields());

        if (mCallMetadata.isSuccessfulResponseCode(connection.getResponseCode())) {
            result.setSucceeded(true);
            if (mCallMetadata.needToReadResponseBody()) {
                result.setResponse(readResponse(connection));
            }
        } else {
            result.setSucceeded(false);
            result.setErrorMessage(readErrorMessage(connection));
        }

        return result;
    }

    /**
     * Read response from the connection.
     * @param connection Connection.
     * @return Result byte array.
     */
    private byte[] readResponse(HttpURLConnection connection) throws IOException {
        InputStream responseStream = connection.getInputStream();
        try {
            return StreamHelpers.readInputStream(responseStream);
        } finally {
            IOUtils.closeQuietly(responseStream);
        }
    }

    /**
     * Attempts to read messages from the error stream (if present).
     * @param connection Connection.
     * @return Error message, if extracted.
     */
    private String readErrorMessage(HttpURLConnection connection) {
        String errorMessage = null;

        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            try {
                errorMessage = new String(StreamHelpers.readInputStream(errorStream));
            } catch (IOException e) {
                mLog.e("Failed to read error message from the server");
            } finally {
                IOUtils.closeQuietly(errorStream);
            }
        }

        return errorMessage;
    }
}
