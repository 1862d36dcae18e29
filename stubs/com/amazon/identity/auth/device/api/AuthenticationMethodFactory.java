// Stand-in for the sign-in service's (MAP) authentication method factory.
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Makes the {@link AuthenticationMethod}s of one account.
 */
public class AuthenticationMethodFactory {

    public AuthenticationMethodFactory(Context context, String directedId) {
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType authenticationType) {
        return new AuthenticationMethod();
    }
}
