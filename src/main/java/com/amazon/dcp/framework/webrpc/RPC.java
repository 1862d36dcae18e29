package com.amazon.dcp.framework.webrpc;

import android.util.Log;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.StringUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Mimics and abstracts RPC. It makes JSON requests and turns failures into exceptions.
 */
public class RPC {
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    @Inject private JsonCallExecutor.Factory mCallExecutorFactory;
    @Inject private DCPLog mLog;
    private final String mAccountId;

    /**
     * Instantiates a new {@link RPC}.
     *
     * @param accountId The account id passed on to the call executor.
     */
    protected RPC(final String accountId) {
        mAccountId = accountId;
    }

    /**
     * Makes a request using the call metadata.
     * @param request The request to send
     * @param metadata The call metadata
     * @param uri The uri to use with RPC
     * @param queryParams The queryParams to append to the request uri, may be null or empty.
     * @return The ExecutionResult of type ResponseType
     * @throws IOException When the call fails or the service reports an error
     */
    public <RequestType, ResponseType> ExecutionResult<ResponseType> makeRequest(
            final String uri,
            final RequestType request,
            final JsonCallMetadata<ResponseType> metadata,
            final String queryParams)
            throws IOException {

        ExecutionResult<ResponseType> result = mCallExecutorFactory.create(
                metadata, uri, mAccountId, request, queryParams).execute();
        validateResponseSuccessful(result);
        return result;
    }

    private <ResponseType> void validateResponseSuccessful(final ExecutionResult<ResponseType>
            response) throws IOException {
        if (!response.isSucceeded()) {
            logResponseInformation(response);
            generateException(response);
        }
    }

    protected <ResponseType> void generateException(ExecutionResult<ResponseType> response)
            throws ServiceErrorException {
        int responseCode = response.getResponseCode();
        byte[] rawResponseBytes = response.getRawResponse();
        String rawResponse;
        if (rawResponseBytes == null) {
            rawResponse = "<null response>";
        } else {
            rawResponse = new String(rawResponseBytes);
        }
        String errorMessage = String.format("Request Failure: Response Code %d\n%s",
                responseCode, rawResponse);
        // 429 (too many requests) goes on to the throttling check below.
        if (responseCode >= 400 && responseCode < 500 && responseCode != 429) {
            throw new ServiceErrorException(errorMessage);
        }

        if (response.getHeaders() != null) {
            long timeFromRetryAfterMillis = headerToMillis(response.getHeaders().get("Retry-After"));
            long timeoutMillis = Math.max(headerToMillis(response.getHeaders().get("X-ADP-Call-After")),
                    timeFromRetryAfterMillis);
            if (timeoutMillis > 0) {
                throw new ServiceThrottlingException(errorMessage, timeoutMillis);
            }
        }
        throw new ServiceErrorException(errorMessage);
    }

    private long headerToMillis(List<String> headerValues) {
        long millis = 0;
        if (headerValues != null && !headerValues.isEmpty() && headerValues.size() <= 1) {
            String headerValue = headerValues.get(0);
            if (headerValue != null && !headerValue.isEmpty()
                    && !"never".equalsIgnoreCase(headerValue)) {
                if (NUMBER.matcher(headerValue).matches()) {
                    millis = TimeUnit.MILLISECONDS.convert(Long.valueOf(headerValue), TimeUnit.SECONDS);
                } else {
                    millis = getTimeoutFromDate(headerValue);
                }
            }
        }
        return millis;
    }

    private long getTimeoutFromDate(String headerValue) {
        long timeoutMillis = 0;
        try {
            long retryAt = DateUtils.parseDate(headerValue).getTime();
            long now = new Date().getTime();
            timeoutMillis = TimeUnit.MILLISECONDS.convert(retryAt - now, TimeUnit.MILLISECONDS);
            if (timeoutMillis < 0) {
                mLog.w("Looks like the device and server clocks are not synchronized.");
            }
            if (timeoutMillis <= 0) {
                timeoutMillis = 0;
            }
        } catch (DateParseException e) {
            mLog.w(e, String.format("Cannot parse HTTP-date value '%s'.",
                    headerValue));
        }
        return timeoutMillis;
    }

    private <ResponseType> void logResponseInformation(ExecutionResult<ResponseType> response) {
        mLog.e(Log.VERBOSE, "Response Headers:");
        if (response.getHeaders() != null) {
            for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                String headerName = header.getKey();
                String headerValue = StringUtils.join(",", header.getValue());
                if (headerName == null) {
                    // handles the case of the response status line.
                    mLog.e(Log.VERBOSE, headerValue);
                } else {
                    mLog.e(Log.VERBOSE, "%s: %s", headerName, headerValue);
                }
            }
        }

        mLog.e(Log.VERBOSE, "Response Body: %s", response.getErrorMessage());
    }

    /**
     * Factory to help instantiate and scope inject RPC.
     */
    public static class Factory {
        @Inject private ContextScopedRoboInjector mInjector;

        /**
         * Creates a new RPC for the given scope.
         * @param accountId the account id passed on to the call executor.
         * @return The new RPC instance.
         */
        public RPC create(final String accountId) {
            RPC result = new RPC(accountId);
            mInjector.injectMembers(result);
            return result;
        }
    }
}
