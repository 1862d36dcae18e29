package com.amazon.dcp.framework.auth;

import android.accounts.Account;

import com.google.inject.Inject;
import com.amazon.dcp.framework.iuc.SSOConnectionFactory;
import com.amazon.dcp.sso.AmazonAccountManager;

/**
 * This is an implementation of {@link DcpAccountManager} that gets account information and connection factories from
 * SSO
 */
public class SSOAccountManager implements DcpAccountManager
{
    @Inject
    private AmazonAccountManager mAmazonAccountManager;
    @Inject
    private SSOConnectionFactory.Factory mSSOConnectionFactoryFactory;

    @Inject
    SSOAccountManager()
    {
    }

    /**
     * Gets the account identifier associated with the device Amazon account
     * 
     * @return the identifier of the account returned by {@link #getAmazonAccount()}
     */
    @Override
    public String getAccount()
    {
        return mAmazonAccountManager.getAccountIdentifer(getAmazonAccount());
    }

    @Override
    public boolean isDeviceRegistered()
    {
        throw new UnsupportedOperationException("Not yet implemented for SSO");
    }

    @Override
    public String getPrimaryAccount()
    {
        throw new UnsupportedOperationException("Not yet implemented for SSO");
    }

    /**
     * Gets the device Amazon account from the {@link AmazonAccountManager}
     * 
     * @return the Amazon account
     */
    public Account getAmazonAccount()
    {
        return mAmazonAccountManager.getAmazonAccount();
    }

    @Override
    public SSOConnectionFactory getConnectionFactory(DcpAuthMethod dcpAuthMethod)
    {
        return mSSOConnectionFactoryFactory.create(dcpAuthMethod, this);
    }
}
