// Stand-in for the sign-in service's (MAP) failed request error.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Thrown by {@link MAPFuture#get()} when the request failed.
 */
public class MAPCallbackErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Bundle mErrorBundle;

    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle.getString(TokenManagement.KEY_ERROR_MESSAGE));
        mErrorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return mErrorBundle;
    }
}
