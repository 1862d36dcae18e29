// Stand-in for the sign-in service's (SSO) authentication method factory.
package com.amazon.dcp.sso;

import android.accounts.Account;
import android.content.Context;

/**
 * Makes the {@link AuthenticationMethod}s of one account.
 */
public class AuthenticationMethodFactory {

    public AuthenticationMethodFactory(Context context, Account account) {
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType authenticationType) {
        return new AuthenticationMethod();
    }
}
