// Stand-in for the sign-in service's (MAP) authentication types.
package com.amazon.identity.auth.device.api;

/**
 * How a connection is to be authenticated.
 */
public enum AuthenticationType {
    ADPAuthenticator,
    OAuth
}
