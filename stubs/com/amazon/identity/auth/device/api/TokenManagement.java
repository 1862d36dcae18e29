// Stand-in for the sign-in service's (MAP) token management. No sign-in service runs here: the tokens are those the
// device's Android account manager holds for the account (none unless code sets one).
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * Hands out the tokens of the signed-in accounts.
 */
public class TokenManagement {
    static final String KEY_VALUE = "value_key";
    static final String KEY_ERROR_MESSAGE = "error_message";

    private final Context mContext;

    public TokenManagement(Context context) {
        mContext = context;
    }

    /**
     * Gets a token of an account
     *
     * @param account the account's identifier
     * @param tokenKey the token's key
     * @return the result: the token under "value_key", or else the error
     */
    public MAPFuture<Bundle> getToken(String account, String tokenKey, Bundle options, Callback callback) {
        final String token = AccountManager.get(mContext)
                .peekAuthToken(new Account(account, MAPAccountManager.ACCOUNT_TYPE), tokenKey);
        final Bundle result = new Bundle();
        if (token != null) {
            result.putString(KEY_VALUE, token);
        } else {
            result.putString(KEY_ERROR_MESSAGE, "No token " + tokenKey + " for account " + account);
        }
        return new MAPFuture<Bundle>() {
            @Override
            public Bundle get() throws MAPCallbackErrorException {
                if (token == null) {
                    throw new MAPCallbackErrorException(result);
                }
                return result;
            }
        };
    }
}
