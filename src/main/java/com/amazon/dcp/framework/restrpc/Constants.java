package com.amazon.dcp.framework.restrpc;

/**
 * A set of constants for RestRPC execution.
 */
public final class Constants {
    /** Name of the execution service. **/
    public static final String EXECUTION_SERVICE = "com.amazon.dcp.framework.restrpc.execution_service";

    /**
     * Restrict instantiation.
     */
    private Constants() {
        // Meant to be empty.
    }
}
