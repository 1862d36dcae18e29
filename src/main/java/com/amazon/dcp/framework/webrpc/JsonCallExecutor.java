package com.amazon.dcp.framework.webrpc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.URIHelpers;
import com.amazon.dcp.framework.tracing.BaseTracer;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.DeserializationProblemHandler;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A JSON call executor is responsible for executing a single server call.
 * 
 * <p>It is not an injectable class and is meant to be instantiated only by
 * its {@link Factory}.
 *
 * @param <RequestType> request dto.
 * @param <ResponseType> response dto.
 */
public class JsonCallExecutor<RequestType, ResponseType> {
    @Inject private CallExecutor.Factory mExecutorFactory;
    @Inject private DCPLog mLog;
    @Inject private Tracer mTracer;

    private final String mAccountId;
    private final URL mUrl;
    private final RequestType mRequest;
    private final JsonCallMetadata<ResponseType> mCallMetadata;
    private final ObjectMapper mObjectMapper;

    /**
     * Creates a new call executor.
     * @param callMetadata The call details
     * @param url the posting url
     * @param accountId the account id passed on to the underlying call executor.
     * @param request The object to turn into a Request.
     */
    JsonCallExecutor(
            final JsonCallMetadata<ResponseType> callMetadata,
            final URL url,
            final String accountId,
            final RequestType request) {
        mCallMetadata = callMetadata;
        mObjectMapper = mCallMetadata.createObjectMapper();
        mObjectMapper.getDeserializationConfig().addHandler(new DeserializationProblemHandler() {
            @Override
            public boolean handleUnknownProperty(
                    final DeserializationContext ctxt,
                    final JsonDeserializer<?> deserializer,
                    final Object beanOrClass,
                    final String propertyName)
                            throws IOException {
                mLog.w("Unable to deserialize unknown property '%s' into class '%s'",
                        propertyName, beanOrClass.getClass().getName());
                ctxt.getParser().skipChildren();
                return true;
            }
        });
        mUrl = url;
        mAccountId = accountId;
        mRequest = request;
    }

    /**
     * Executes the call in a background thread.
     * @param executorService The executor service that processes background items.
     * @return A future holding the execution result.
     */
    public Future<ExecutionResult<ResponseType>> submit(final ExecutorService executorService) {
        return executorService.submit(new Callable<ExecutionResult<ResponseType>>() {
            @Override
            public ExecutionResult<ResponseType> call() throws Exception {
                return execute();
            }
        });
    }

    /**
     * Executes the call on current thread.
     * @return the execution result
     * @throws IOException low level error occurred
     */
    public ExecutionResult<ResponseType> execute() throws IOException {
        return mTracer.trace(Tracer.Traces.JSON_EXECUTION, mTracer.currentThreadIdToExtra(),
            new BaseTracer.ThrowingCallable<ExecutionResult<ResponseType>, IOException>() {
                @Override
                public ExecutionResult<ResponseType> call() throws IOException {
                    mLog.pushThreadLocalTag("JsonCallExecutor");
                    try {
                        return doExecute();
                    } finally {
                        mLog.popThreadLocalTag("JsonCallExecutor");
                    }
                }
            });
    }

    private ExecutionResult<ResponseType> doExecute() throws IOException {
        final ExecutionResult<byte[]> response = executeRequest(serializeBody());
        return mTracer.trace(Tracer.Traces.JSON_PARSING_RESPONSE, mTracer.currentThreadIdToExtra(),
            new BaseTracer.NotThrowingCallable<ExecutionResult<ResponseType>>() {
                @Override
                public ExecutionResult<ResponseType> call() {
                    return parseResponse(response);
                }
            });
    }

    /**
     * Parse a response in the generic byte[] into an instance of ExecutionResult.
     *
     * @param executionResult to parse
     * @return the parsed ExecutionResult
     */
    private ExecutionResult<ResponseType> parseResponse(ExecutionResult<byte[]> executionResult) {
        ExecutionResult<ResponseType> parsedResult = createResultBasedOnRawResult(executionResult);
        if (parsedResult.isSucceeded()) {
            // only parse the result if successful
            final byte[] responseData = executionResult.getResponse();
            if (responseData != null && responseData.length > 0) {
                try {
                    parsedResult.setResponse(parseResponse(responseData));
                    parsedResult.setRawResponse(responseData);
                } catch (IOException ex) {
                    mLog.e(
                            "Failed to parse server response into expected type %s: %s",
                            mCallMetadata.getResponseClass().getSimpleName(),
                            ex.getMessage());
                    // Overwrite the status code to be failure.
                    parsedResult.setSucceeded(false);
                    parsedResult.setErrorMessage(new String(responseData));
                }
            }
        }

        return parsedResult;
    }

    private ExecutionResult<ResponseType> createResultBasedOnRawResult(
            ExecutionResult<byte[]> raw) {
        return new ExecutionResult<ResponseType>(raw);
    }

    /**
     * Serializes the body of the request.
     * @return A byte array representation of the body, empty when there is no request
     * @throws IOException Whenever serialization fails, this exception can be thrown
     */
    private byte[] serializeBody() throws IOException {
        return mTracer.trace(Tracer.Traces.JSON_PARSING_REQUEST, mTracer.currentThreadIdToExtra(),
            new BaseTracer.ThrowingCallable<byte[], IOException>() {
                @Override
                public byte[] call() throws IOException {
                    return mRequest == null ? new byte[0] :
                        mObjectMapper.writeValueAsBytes(mRequest);
            }
        });
    }

    /**
     * Executes the serialized request against the server.
     * @param request request body
     * @return the execution result
     * @throws IOException low level error occured
     */
    private ExecutionResult<byte[]> executeRequest(final byte[] request) throws IOException {
        return mExecutorFactory.create(mCallMetadata, mUrl, mAccountId, request).execute();
    }

    /**
     * Deserializes the ResponseType from the response.
     * @param responseData The response body to deserialize
     * @throws IOException when deserializaing fails
     */
    private ResponseType parseResponse(final byte[] responseData) throws IOException {
        return mObjectMapper.readValue(
                new ByteArrayInputStream(responseData),
                mCallMetadata.getResponseClass());
    }

    /**
     * Factory to help instantiate and scope inject JsonCallExecutor.
     */
    public static class Factory {
        @Inject private ContextScopedRoboInjector mInjector;

        /** Constructor. Inject dependencies later. */
        @Inject
        public Factory() {
        }

        /**
         * Creates a JsonCallExectuor for the request and context.
         * @param metadata The call details
         * @param uri the server uri to post the request to, absolute or relative to the
         * metadata's base uri
         * @param accountId the account id passed on to the underlying call executor.
         * @param request The object to turn into a Request.
         * @param queryParams The queryParameter of the request, which will be appended to the Uri.
         * @return The JsonCall Executor. This JsonCallExecutor is not reusable.
         */
        public <RequestType, ResponseType> JsonCallExecutor<RequestType, ResponseType> create(
                final JsonCallMetadata<ResponseType> metadata,
                final String uri,
                final String accountId,
                final RequestType request,
                final String queryParams) {
            URL url = URIHelpers.toURL(constructRequestUri(metadata, uri, queryParams));
            JsonCallExecutor<RequestType, ResponseType> executor =
                    new JsonCallExecutor<RequestType, ResponseType>(metadata, url, accountId,
                            request);
            mInjector.injectMembers(executor);
            return executor;
        }

        private <ResponseType> URI constructRequestUri(final JsonCallMetadata<ResponseType> meta,
                String uriString, String queryParams) {
            return addQueryParamsToUri(queryParams, getAbsoluteURI(meta, uriString));
        }

        private <ResponseType> URI getAbsoluteURI(final JsonCallMetadata<ResponseType> meta,
                String uriString) {
            URI uri = URIHelpers.parse(uriString);
            if (!uri.isAbsolute()) {
                uri = meta.getBaseUri().resolve(uri);
            }
            return uri;
        }

        private URI addQueryParamsToUri(String queryParams, URI uri) {
            if (queryParams != null && !queryParams.isEmpty()) {
                if (uri.getQuery() == null) {
                    uri = URIHelpers.parse(String.format("%s?%s", uri.toASCIIString(), queryParams));
                } else {
                    uri = URIHelpers.parse(String.format("%s&%s", uri.toASCIIString(), queryParams));
                }
            }
            return uri;
        }
    }
}
