// Stand-in for the sign-in service's (LWA) authorization manager. No sign-in service runs here and nothing signs in
// with it, so every token request answers an access denied error.
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Callback;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Hands out the tokens of the customer signed in to an application.
 */
public class AmazonAuthorizationManager {

    public AmazonAuthorizationManager(Context context, Bundle options) {
    }

    /**
     * Gets a token for some scopes
     *
     * @return the result, its {@link AuthzConstants.BUNDLE_KEY#FUTURE} telling whether it holds the token or the error
     */
    public Future<Bundle> getToken(String[] scopes, Callback listener) {
        Bundle result = new Bundle();
        result.putSerializable(AuthzConstants.BUNDLE_KEY.FUTURE.val, AuthzConstants.FUTURE_TYPE.ERROR);
        result.putSerializable(AuthzConstants.BUNDLE_KEY.AUTHORIZE.val, new AuthError(
                "No customer signed in for scopes " + Arrays.toString(scopes), AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED));
        return CompletableFuture.completedFuture(result);
    }
}
