package com.amazon.dcp.framework.webrpc;

/**
 * Thrown when the service throttles a request, carrying the time to wait before retrying.
 *
 */
public class ServiceThrottlingException extends ServiceErrorException {
    private final long mTimeoutMillis;

    public ServiceThrottlingException(final String message, long timeoutMillis) {
        super(message);
        this.mTimeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return mTimeoutMillis;
    }
}
