// Stand-in for the sign-in service's (MAP) customer attribute store: bound by the framework, called by nothing here.
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Holds the attributes of the signed-in customers.
 */
public final class CustomerAttributeStore {
    private static final CustomerAttributeStore INSTANCE = new CustomerAttributeStore();

    private CustomerAttributeStore() {
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return INSTANCE;
    }
}
