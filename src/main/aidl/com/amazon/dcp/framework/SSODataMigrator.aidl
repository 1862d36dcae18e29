package com.amazon.dcp.framework;

/**
 * Service through which the sign-in (SSO) component takes over the data it shares with DCP.
 */
interface SSODataMigrator {
    /**
     * @return a descriptor of the DCP-only protected store, or null if there is none
     */
    ParcelFileDescriptor getDcpProtectionStore();

    /**
     * @return a descriptor of the anonymous credentials store, or null if there is none
     */
    ParcelFileDescriptor getAnonymousCredentialsStore();

    /**
     * Confirms that the stores have been taken over, so that they can be deleted.
     */
    void confirmDataMigrated();
}
