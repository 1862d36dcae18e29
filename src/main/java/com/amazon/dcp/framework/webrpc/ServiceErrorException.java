package com.amazon.dcp.framework.webrpc;

import java.io.IOException;

/**
 * In case of any service error / throttle while making a request a service error exception should
 * be thrown.
 *
 */
public class ServiceErrorException extends IOException {
    public ServiceErrorException(final String message) {
        super(message);
    }
}
