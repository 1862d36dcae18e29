// Stand-in for the sign-in service's (MAP) account manager. No sign-in service runs here: the signed-in accounts are
// the device's Android accounts of the Amazon account type, none on a fresh device.
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Tells which account the device is registered to.
 */
public class MAPAccountManager {
    /**
     * The Android account type of the accounts the sign-in service registers
     */
    static final String ACCOUNT_TYPE = "com.amazon.account";

    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context;
    }

    /**
     * @return the account the device is paired to, null if there is none
     */
    public String getAccount() {
        return getPrimaryAccount();
    }

    public boolean isDeviceRegistered() {
        return getPrimaryAccount() != null;
    }

    /**
     * @return the first registered account, null if there is none
     */
    public String getPrimaryAccount() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0].name;
    }
}
