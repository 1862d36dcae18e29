package com.amazon.dcp.framework.webrpc;

import com.amazon.dcp.framework.auth.DcpAuthType;

import java.net.URI;
import java.util.Map;

/**
 * Provides generic definition of call metadata.
 * Tells how to access a particular service call over Webrpc, where specifies.
 */
public interface CallMetadata {
    /**
     * Base URL containing the service.
     * @return The URI from which the call shall be derived.
     */
    URI getBaseUri();

    /**
     * The Call Name
     * @return The name providing a unique identification of the call.
     */
    String getName();

    /**
     * The Authentication Type
     * @return The type of authentication to use.
     */
    DcpAuthType getAuthType();

    /**
     * The Request Method
     * @return The request method to be used for this call. HTTP request method takes
     * one of the following values: {GET, POST, HEAD, OPTIONS, PUT, DELETE, TRACE}.
     * If you plan on using HTTP connection to perform output streaming, you
     * MUST set it method value to "POST" or "PUT".
     */
    String getRequestMethod();

    /**
     * Indicates if anonymous call allowed to start.
     * @return True if anonymous call is enabled.
     */
    boolean allowAnonymousCall();

    /**
     * Indicates whether or not compression of the request is required
     * @return True if content compression is enabled.
     */
    boolean isCompressionEnabled();

    /**
     * Indicates if the response body need to be read.
     * @return True if response need to be read.
     */
    boolean needToReadResponseBody();

    /**
     * Provides ability to get custom headers for the call.
     * @return The headers to be set for the call.
     */
    Map<String, String> getHeaders();

    /**
     * Determines whether or not the response code is a successful one.
     * @param responseCode Response code.
     * @return True if code is successful.
     */
    boolean isSuccessfulResponseCode(int responseCode);
}
