// Stand-in for the sign-in service's (SSO) authenticated connection. No sign-in service runs here: it opens the
// plain connection and adds no token.
package com.amazon.dcp.sso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections authenticated by an {@link AuthenticationMethod}.
 */
public final class AuthenticatedURLConnection {

    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod authenticationMethod)
            throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
