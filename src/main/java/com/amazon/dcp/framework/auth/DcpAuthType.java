package com.amazon.dcp.framework.auth;

/**
 * The various authentication schemes available
 */
public enum DcpAuthType {
    /**
     * Authenticate using the ADP service
     */
    ADPAuthenticator,
    /**
     * Sign using LWA tokens
     */
    OAuth
}
