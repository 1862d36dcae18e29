// Stand-in for the sign-in service's (SSO) authentication method. No sign-in service runs here, so it holds nothing
// to sign with.
package com.amazon.dcp.sso;

/**
 * The way an {@link AuthenticatedURLConnection} is to be authenticated.
 */
public class AuthenticationMethod {

    AuthenticationMethod() {
    }
}
