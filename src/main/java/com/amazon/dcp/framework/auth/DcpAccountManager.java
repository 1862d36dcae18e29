package com.amazon.dcp.framework.auth;

import com.amazon.dcp.framework.iuc.AuthenticatedConnectionFactory;

/**
 * Provides account information and authenticated connection factories
 */
public interface DcpAccountManager {
    /**
     * Returns the account identifier associated with the main account the device is paired to
     *
     * @return may be null if there is no main account
     */
    String getAccount();

    /**
     * Gets whether or not this device has been registered, implying there is at least one account on the device.
     */
    boolean isDeviceRegistered();

    /**
     * Gets the account ID of the primary identity for the device
     */
    String getPrimaryAccount();

    /**
     * Returns a connection factory according to this account manager
     *
     * @param dcpAuthMethod holds the account info and the type of authentication to use
     * @return a new connection factory that signs headers according to this account manager
     */
    AuthenticatedConnectionFactory getConnectionFactory(DcpAuthMethod dcpAuthMethod);
}
