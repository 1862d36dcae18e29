// Stand-in for the sign-in service's (MAP) future result.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;

/**
 * The result of a sign-in service request.
 */
public interface MAPFuture<T> {
    /**
     * @return the result
     * @throws MAPCallbackErrorException if the request failed, holding the error bundle
     */
    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;
}
