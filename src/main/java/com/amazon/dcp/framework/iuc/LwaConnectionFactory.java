/*
 * Builds HTTPS connections that carry a bearer token from the account manager. openConnection
 * fetches the token first, then opens the connection, checks that it is HTTPS, and sets the
 * Authorization header. Instances come only from the nested Factory, because the constructor is
 * private.
 */
package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.LwaAccountManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpResponseException;

/**
 * ConnectionFactory to open a connection using LWA.
 */
public final class LwaConnectionFactory extends AuthenticatedConnectionFactory {

    private final String mAccountId;
    private final DcpAccountManager mDcpAccountManager;

    private LwaConnectionFactory(final String accountId,
                                 final DcpAccountManager dcpAccountManager) {
        mAccountId = accountId;
        mDcpAccountManager = dcpAccountManager;
    }

    /**
     * Open a connection and add the required headers for LWA.
     *
     * {@inheritDoc}
     */
    @Override
    public URLConnection openConnection(final URL url) throws IOException {

        final String authzToken;
        try {
            // The cast requires the supplied manager to be an LwaAccountManager, otherwise it
            // throws ClassCastException. The token is requested for the account that the manager
            // itself returns from getAccount().
            authzToken = ((LwaAccountManager) mDcpAccountManager).getToken(mDcpAccountManager.getAccount());
        } catch (HttpResponseException e) {
            // An HTTP failure while fetching the token is not thrown. Instead, a connection object
            // carrying the status code and message is returned, so callers see the failure as a
            // response.
            return new CustomResponseFailedConnection(url, e.getStatusCode(), e.getMessage());
        }

        final URLConnection connection = url.openConnection();

        if (!(connection instanceof HttpsURLConnection)) {
            throw new IllegalStateException("Only HttpsURLConnections are supported. Got:" + connection);
        }

        connection.setRequestProperty("Authorization", "Bearer " + authzToken);
        return connection;
    }

    public static final class Factory {

        @Inject
        private Factory() {
        }

        public LwaConnectionFactory create(final String accountId,
                                           final DcpAccountManager dcpAccountManager) {
            return new LwaConnectionFactory(accountId, dcpAccountManager);
        }
    }
}
