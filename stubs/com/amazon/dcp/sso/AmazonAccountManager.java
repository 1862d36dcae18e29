// Stand-in for the sign-in service's (SSO) account manager. No sign-in service runs here: the device's account is
// the first Android account of the Amazon account type, none on a fresh device.
package com.amazon.dcp.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Tells which Amazon account the device is registered to.
 */
public class AmazonAccountManager {
    /**
     * The Android account type of the accounts the sign-in service registers
     */
    private static final String ACCOUNT_TYPE = "com.amazon.account";

    private final Context mContext;

    public AmazonAccountManager(Context context) {
        mContext = context;
    }

    /**
     * @return the device's Amazon account, null if there is none
     */
    public Account getAmazonAccount() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0];
    }

    /**
     * @return the identifier of an account, null for no account
     */
    public String getAccountIdentifer(Account account) {
        return account == null ? null : account.name;
    }
}
