/*
 * Stand-in for the KCP SDK's DynamicConfigInvalidException (com.AmazonDevice.Common).
 */
package com.AmazonDevice.Common;

/**
 * Thrown on a malformed dynamic configuration entry or key.
 */
public class DynamicConfigInvalidException extends Exception {

    private static final long serialVersionUID = 1L;

    public DynamicConfigInvalidException(final String message) {
        super(message);
    }
}
