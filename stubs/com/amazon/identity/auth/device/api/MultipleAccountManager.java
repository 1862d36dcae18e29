// Stand-in for the sign-in service's (MAP) multiple account manager: bound by the framework, called by nothing here.
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Manages the accounts of several packages.
 */
public class MultipleAccountManager {

    public MultipleAccountManager(Context context) {
    }
}
