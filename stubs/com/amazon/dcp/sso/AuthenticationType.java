// Stand-in for the sign-in service's (SSO) authentication types.
package com.amazon.dcp.sso;

/**
 * How a connection is to be authenticated.
 */
public enum AuthenticationType {
    ADPAuthenticator,
    OAuth
}
