package com.amazon.dcp.framework.webrpc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represent an execution result.
 */
public class ExecutionResult<ResponseType> {
    private boolean mSucceeded = false;
    private int mResponseCode;
    private Map<String, List<String>> mHeaders = new HashMap<String, List<String>>();
    private String mErrorMessage;

    private Object mResponse;
    private byte[] mRawResponse;

    /**
     * Constructor
     */
    public ExecutionResult() {

    }

    /**
     * Copy constructor
     * @param result The result to base on
     */
    public ExecutionResult(ExecutionResult<?> result) {
        setSucceeded(result.isSucceeded());
        setResponseCode(result.getResponseCode());
        setHeaders(result.getHeaders());
        setErrorMessage(result.getErrorMessage());
    }

    /**
     * Checks if execution succeeded.
     * @return True if call execution succeeded.
     */
    public boolean isSucceeded() {
        return mSucceeded;
    }

    /**
     * Retrieves the response code.
     * @return The response code.
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Retrieves the headers.
     * @return The headers.
     */
    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    /**
     * Retrieves the error message.
     * @return The error message.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Retrieves the reponse.
     * @return The response.
     */
    @SuppressWarnings("unchecked")
    public ResponseType getResponse() {
        return (ResponseType) mResponse;
    }

    /**
     * Retrieves a copy of the raw response.
     * @return The response.
     */
    public byte[] getRawResponse() {
        return (mRawResponse == null) ? null : Arrays.copyOf(mRawResponse, mRawResponse.length);
    }

    /**
     * Setter for success indication.
     * @param succeeded Succeeded or not.
     */
    void setSucceeded(boolean succeeded) {
        this.mSucceeded = succeeded;
    }

    /**
     * Setter for response code.
     * @param responseCode Response code to set.
     */
    void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    /**
     * Setter for headers
     * @param headers Headers.
     */
    void setHeaders(Map<String, List<String>> headers) {
        this.mHeaders = headers;
    }

    /**
     * Setter for error message.
     * @param errorMessage Error message.
     */
    void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * Sets the response.
     * @param response The response to set
     */
    void setResponse(Object response) {
        this.mResponse = response;
    }

    /**
     * Sets the raw response.
     * @param response The response to set.
     */
    void setRawResponse(byte[] response) {
        this.mRawResponse = response;
    }
}
