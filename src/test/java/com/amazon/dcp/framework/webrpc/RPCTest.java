/*
 * Checks how RPC.generateException turns response codes into exceptions: 400 must throw exactly
 * ServiceErrorException, and 429 with a Retry-After header must throw ServiceThrottlingException
 * carrying the wait.
 */
package com.amazon.dcp.framework.webrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Collections;

public class RPCTest {

    @Test
    public void clientErrorsAreServiceErrors() throws Exception {
        ExecutionResult<Void> result = new ExecutionResult<Void>();
        result.setResponseCode(400);
        try {
            new RPC("account").generateException(result);
            fail();
        } catch (ServiceErrorException expected) {
            // Comparing classes requires the exact type rather than any subclass of it.
            assertEquals(ServiceErrorException.class, expected.getClass());
        }

        result.setResponseCode(429);
        result.getHeaders().put("Retry-After", Collections.singletonList("30"));
        try {
            new RPC("account").generateException(result);
            fail();
        } catch (ServiceThrottlingException expected) {
            // A Retry-After value of "30" seconds becomes a 30000 ms timeout.
            assertEquals(30000, expected.getTimeoutMillis());
        }
    }
}
