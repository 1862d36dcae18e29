package com.amazon.dcp.framework.iuc;

import android.accounts.Account;

import com.google.inject.Inject;
import com.amazon.dcp.framework.SSOAuthenticationMethodAbstractFactory;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.dcp.framework.auth.SSOAccountManager;
import com.amazon.dcp.sso.AuthenticatedURLConnection;
import com.amazon.dcp.sso.AuthenticationType;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * An AuthenticatedConnectionFactory using a {@link //code com.amazon.dcp.sso.AuthenticatedURLConnection AuthenticatedURLConnection}<br/>
 * Only the {@link //code com.amazon.dcp.sso.AuthenticationType AuthenticationType} is needed.<br/>
 * Instantiate this object using it's Factory
 * {@link //code com.amazon.dcp.framework.iuc.SSOConnectionFactory.Factory Factory}.
 */
public class SSOConnectionFactory extends AuthenticatedConnectionFactory {
    private final AuthenticationType mAuthenticationType;
    private final DcpAccountManager mDcpAccountManager;

    @Inject
    private SSOAuthenticationMethodAbstractFactory mSSOAuthenticationMethodAbstractFactory;

    /**
     * Stores the AuthenticationType and the account manager.
     *
     * @param dcpAccountManager the {@link DcpAccountManager} to use
     * @param authenticationType the {@link AuthenticationType} to use
     */
    @Inject
    protected SSOConnectionFactory(AuthenticationType authenticationType,
                                   DcpAccountManager dcpAccountManager) {
        this.mDcpAccountManager = dcpAccountManager;
        this.mAuthenticationType = authenticationType;
    }

    /**
     * {@inheritDoc}
     * Beware this class implements a {@link //code com.amazon.dcp.sso.AuthenticatedURLConnection AuthenticatedURLConnection}.<br/>
     * You closely need to check the {@link //code com.amazon.dcp.sso.AuthenticationType AuthenticationType} documentation if
     * you intend to build AuthenticatedURLConnection using this factory.
     *
     * @param url The URL to which to create the connection
     * @return A connection configured to use the indicated authentication method
     * @throws IOException If the connection cannot be opened
     */
    @Override
    public URLConnection openConnection(URL url) throws IOException {
        Account amazonAccount = ((SSOAccountManager)mDcpAccountManager).getAmazonAccount();

        // Open the connection according to the authentication type
        // and build the SSOAuthenticationMethod
        return AuthenticatedURLConnection.openConnection(url,
                        mSSOAuthenticationMethodAbstractFactory
                                .create(amazonAccount)
                                .newAuthenticationMethod(mAuthenticationType));
    }

    /**
     * Factory for a SSOConnectionFactory.
     */
    public static class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        public Factory() {
        }

        /**
         * Creates a {@link SSOConnectionFactory} from a {@link DcpAuthMethod}.
         * Only the DcpAuthType values ADPAuthenticator and OAuth can be translated
         * into a suitable AuthenticationType.
         * @param dcpAuthMethod the DcpAuthMethod whose type to translate
         * @param dcpAccountManager the DcpAccountManager to use to build the SSOConnectionFactory
         * @return a new SSOConnectionFactory
         */
        public SSOConnectionFactory create(DcpAuthMethod dcpAuthMethod, DcpAccountManager dcpAccountManager) {
            AuthenticationType authenticationType;

            switch(dcpAuthMethod.getDcpAuthType()) {
                case ADPAuthenticator:
                    authenticationType = AuthenticationType.ADPAuthenticator;
                    break;
                case OAuth:
                    authenticationType = AuthenticationType.OAuth;
                    break;
                default:
                    throw new IllegalStateException("Unexpected Auth Type for SSO : " + dcpAuthMethod.getDcpAuthType());
            }

            SSOConnectionFactory ssoConnectionFactory = new SSOConnectionFactory(authenticationType, dcpAccountManager);
            mInjector.injectMembers(ssoConnectionFactory);
            return ssoConnectionFactory;
        }
    }
}
