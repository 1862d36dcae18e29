package com.amazon.dcp.framework.auth;

import com.google.inject.Inject;
import com.amazon.dcp.framework.iuc.LwaConnectionFactory;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;

import java.io.IOException;

/**
 * A basic implementation of {@link DcpAccountManager} that reuses the {@link AmazonAuthorizationManager} to provide
 * tokens and account information
 */
public class LwaAccountManager implements DcpAccountManager {

    @Inject
    private AmazonAuthorizationManager mAmazonAuthorizationManager;
    @Inject
    private LwaConnectionFactory.Factory mLwaConnectionFactoryFactory;
    @Inject
    private LwaHelpers mLwaHelpers;
    private String[] mScopes;

    @Inject
    LwaAccountManager() {
    }


    /**
     * This method always returns null for LWA
     */
    @Override
    public String getAccount() {
        return null;
    }

    /**
     * Gets an LWA token
     *
     * @param accountId not used
     */
    public String getToken(String accountId) throws IOException {
        return mLwaHelpers.getToken(mAmazonAuthorizationManager, mScopes);
    }

    @Override
    public boolean isDeviceRegistered() {
        throw new UnsupportedOperationException("Not yet implemented for LWA");
    }

    @Override
    public String getPrimaryAccount() {
        throw new UnsupportedOperationException("Not yet implemented for LWA");
    }

    /**
     * Sets the desired scopes for token requests
     */
    public void setScopes(String[] scopes) {
        // defensive copy of the array
        this.mScopes = scopes.clone();
    }

    @Override
    public LwaConnectionFactory getConnectionFactory(DcpAuthMethod dcpAuthMethod) {
        return mLwaConnectionFactoryFactory.create(dcpAuthMethod.getAccountId(), this);
    }
}
