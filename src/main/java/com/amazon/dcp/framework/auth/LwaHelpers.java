/*
 * Fetches an LWA token by asking the authorization manager for a future and blocking on it for at
 * most the configured timeout, 20 seconds by default. Interruption, timeout and checked execution
 * failures surface as IOException, while an unchecked cause is rethrown as is. The future type in
 * the result bundle then picks the outcome: the token string on success, or an
 * HttpResponseException whose status depends on the error type.
 */
package com.amazon.dcp.framework.auth;

import android.os.Bundle;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.google.android.collect.Sets;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.HttpResponseException;

/**
 * Helper methods for obtaining LWA tokens
 */
class LwaHelpers {

    /**
     * How long to wait for an LWA token
     */
    private static final SettingInteger TOKEN_TIMEOUT_SECONDS =
            new SettingInteger("iuc.lwa.get_token_timeout_seconds", 20);
    /**
     * Error types treated as authentication failures map to HTTP 403; every other LWA error type
     * maps to 503.
     */
    private static final Set<AuthError.ERROR_TYPE> AUTH_FAILURES =
            Sets.newHashSet(AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED, AuthError.ERROR_TYPE.ERROR_INVALID_CLIENT,
                    AuthError.ERROR_TYPE.ERROR_INVALID_GRANT, AuthError.ERROR_TYPE.ERROR_INVALID_SCOPE,
                    AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN);

    /**
     * Attempts to get an LWA token
     *
     * @param scopes the scope to request the token for
     * @return a String containing the LWA token
     * @throws HttpResponseException if an (HTTP style) error response is returned from LWA
     */
    public String getToken(AmazonAuthorizationManager amazonAuthorizationManager, String[] scopes) throws IOException {
        Future<Bundle> future = amazonAuthorizationManager.getToken(scopes, null);

        Bundle result;
        try {
            // The timeout setting is read on each call, so a changed value applies to the next
            // token request.
            result = future.get(TOKEN_TIMEOUT_SECONDS.getValue(), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException("InterruptedException while trying to get an LWA token", e);
        } catch (ExecutionException e) {
            // Rethrowing an unchecked cause directly lets callers see the original runtime error
            // rather than an IOException wrapping it.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IOException("Execution Exception while trying to get a LWA token.", e);
        } catch (TimeoutException e) {
            throw new IOException("Timed out while trying to get an LWA token", e);
        }

        // The outcome kind is stored under the FUTURE key; if the entry is absent the cast yields
        // null and the switch throws NullPointerException.
        AuthzConstants.FUTURE_TYPE futureType =
                (AuthzConstants.FUTURE_TYPE) result.getSerializable(AuthzConstants.BUNDLE_KEY.FUTURE.val);

        switch (futureType) {
            case SUCCESS:
                return result.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
            case ERROR:
                AuthError authError = AuthError.extractError(result);
                AuthError.ERROR_TYPE authErrorType = authError.getType();
                // For example, ERROR_INVALID_TOKEN gives status 403.
                if (AUTH_FAILURES.contains(authErrorType)) {
                    throw new HttpResponseException(HttpURLConnection.HTTP_FORBIDDEN, authError.getMessage());
                } else {
                    throw new HttpResponseException(HttpURLConnection.HTTP_UNAVAILABLE, authError.getMessage());
                }
            default:
                // Reached for any future type other than SUCCESS or ERROR.
                throw new IllegalStateException("Un recognized future type from LWA " + futureType);
        }
    }

}
