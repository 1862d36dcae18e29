// Stand-in for the sign-in service's (LWA) error.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.api.AuthzConstants;

/**
 * The error a failed authorization request answers.
 */
public class AuthError extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The kinds of error
     */
    public enum ERROR_TYPE {
        ERROR_ACCESS_DENIED,
        ERROR_INVALID_CLIENT,
        ERROR_INVALID_GRANT,
        ERROR_INVALID_SCOPE,
        ERROR_INVALID_TOKEN
    }

    private final ERROR_TYPE mType;

    public AuthError(String message, ERROR_TYPE type) {
        super(message);
        mType = type;
    }

    /**
     * @return the error held in a request's result
     */
    public static AuthError extractError(Bundle result) {
        return (AuthError) result.getSerializable(AuthzConstants.BUNDLE_KEY.AUTHORIZE.val);
    }

    public ERROR_TYPE getType() {
        return mType;
    }
}
