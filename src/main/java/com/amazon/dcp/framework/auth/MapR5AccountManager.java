package com.amazon.dcp.framework.auth;

import com.google.inject.Inject;
import com.amazon.dcp.framework.iuc.MapR5ConnectionFactory;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 * This is an implementation of {@link DcpAccountManager} that gets account information and connection factories from a
 * MAP r5 account manager
 */
public class MapR5AccountManager implements DcpAccountManager
{
    @Inject
    private MAPAccountManager mMAPAccountManager;
    @Inject
    private MapR5ConnectionFactory.Factory mMapConnectionFactoryFactory;

    @Inject
    MapR5AccountManager()
    {
    }

    /**
     * Gets the account identifier associated with the main account the device is paired to
     * 
     * @return may be null if there is no main account
     */
    @Override
    public String getAccount()
    {
        return mMAPAccountManager.getAccount();
    }

    @Override
    public boolean isDeviceRegistered()
    {
        return mMAPAccountManager.isDeviceRegistered();
    }

    @Override
    public String getPrimaryAccount()
    {
        return mMAPAccountManager.getPrimaryAccount();
    }

    @Override
    public MapR5ConnectionFactory getConnectionFactory(DcpAuthMethod dcpAuthMethod)
    {
        return mMapConnectionFactoryFactory.create(dcpAuthMethod, this);
    }
}
