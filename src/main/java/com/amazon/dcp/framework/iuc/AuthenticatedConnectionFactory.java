package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.DcpAuthMethod;

/**
 * This is the base class for in-process connection factories that produce authenticated connections. These connections
 * are produced by {@link DcpAccountManager} instances.
 */
public abstract class AuthenticatedConnectionFactory implements ExternalConnectionFactory {

    public static class Factory {

        @Inject
        private DcpAccountManager mDcpAccountManager;

        AuthenticatedConnectionFactory create(DcpAuthMethod dcpAuthMethod) {
            return mDcpAccountManager.getConnectionFactory(dcpAuthMethod);
        }

    }
}
