/*
 * Opens connections through AuthenticatedURLConnection, using an authentication method built for
 * the stored account and the authentication type fixed at creation. The nested Factory chooses
 * that type and then injects this object's members. mAuthenticationMethodAbstractFactory is filled
 * by that injection step, not by the constructor.
 */
package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.AuthenticationMethodAbstractFactory;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.dcp.framework.auth.DcpAuthType;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * MapR5ConnectionFactory factory is responsible for creating the URLConnection objects that will perform the hits to
 * the services. Connection object is responsible for identifying and authenticating the current account holder.
 * Authentication will be added based on the Authentication type provided to the MapR5ConnectionFactory factory.
 *
 * @see AuthenticatedURLConnection#openConnection(URL, AuthenticationMethod)
 */
public class MapR5ConnectionFactory extends AuthenticatedConnectionFactory {

    /**
     * This field is injected, so it stays null until injectMembers runs on the instance. Calling
     * openConnection before then throws NullPointerException.
     */
    @Inject
    private AuthenticationMethodAbstractFactory mAuthenticationMethodAbstractFactory;

    private final String mAccount;

    private final DcpAccountManager mDcpAccountManager;

    private final AuthenticationType mAuthenticationType;

    @Inject
    protected MapR5ConnectionFactory(final String account, final DcpAccountManager dcpAccountManager,
                                     final AuthenticationType authenticationType) {
        mAccount = account;
        mDcpAccountManager = dcpAccountManager;
        mAuthenticationType = authenticationType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URLConnection openConnection(final URL url) throws IOException {
        // Each call builds a fresh authentication method, first creating one for mAccount and then
        // choosing mAuthenticationType. AuthenticatedURLConnection applies that method to the
        // opened connection.
        return AuthenticatedURLConnection.openConnection(url,
                mAuthenticationMethodAbstractFactory.create(mAccount).newAuthenticationMethod(mAuthenticationType));
    }

    public static class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        public Factory() {
        }

        public MapR5ConnectionFactory create(final DcpAuthMethod dcpAuthMethod,
                                             final DcpAccountManager dcpAccountManager) {
            // Only DcpAuthType.ADPAuthenticator maps to AuthenticationType.ADPAuthenticator. Every
            // other auth type, whatever its value, falls through to OAuth.
            final MapR5ConnectionFactory mapR5ConnectionFactory =
                    new MapR5ConnectionFactory(dcpAuthMethod.getAccountId(), dcpAccountManager,
                dcpAuthMethod.getDcpAuthType() == DcpAuthType.ADPAuthenticator ? AuthenticationType.ADPAuthenticator :
                        AuthenticationType.OAuth);

            // Member injection must happen before the instance is returned. Without it,
            // mAuthenticationMethodAbstractFactory stays null and openConnection fails.
            mInjector.injectMembers(mapR5ConnectionFactory);

            return mapR5ConnectionFactory;
        }
    }
}
