// Stand-in for the sign-in service's (LWA) result keys.
package com.amazon.identity.auth.device.authorization.api;

/**
 * Names what an authorization request's result holds.
 */
public final class AuthzConstants {

    private AuthzConstants() {
    }

    /**
     * Whether a request succeeded
     */
    public enum FUTURE_TYPE {
        SUCCESS,
        ERROR
    }

    /**
     * The keys of a request's result
     */
    public enum BUNDLE_KEY {
        /** the {@link FUTURE_TYPE} */
        FUTURE("future"),
        /** the token, on success */
        TOKEN("token"),
        /** the AuthError, on error */
        AUTHORIZE("authorize");

        public final String val;

        BUNDLE_KEY(String val) {
            this.val = val;
        }
    }
}
