package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.net.URL;
import java.net.URLConnection;

/**
 * This class modifies the passed in connection requests and stamps a request-id onto the connection
 */
final class ConnectionEstablisherWithIdentification extends ChainedConnectionEstablisher {

    private final String mIdentifier;

    /**
     * Instantiates a new identified request builder backed by a specific static identifier
     *
     * @param identifier the request identifier - should not be null or blank - this is not checked for validity
     * recognition is left up to lower level connection establishers/factories
     */
    private ConnectionEstablisherWithIdentification(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    protected URLConnection doEstablish(final ConnectionFactory factory) {
        return super.doEstablish(new ConnectionFactory() {

            /**
             * Instantiates and returns a connection. This will ensure a `X-Amzn-RequestId` header has been populated
             * with the associated identifier
             *
             * @return a connection with an identifier header
             */
            @Override
            public URLConnection createConnection() {
                URLConnection connection = factory.createConnection();
                connection.addRequestProperty("X-Amzn-RequestId", mIdentifier);
                return connection;
            }

            /**
             * Gets the URL of the request
             *
             * @return the url
             */
            @Override
            public URL getTargetURL() {
                return factory.getTargetURL();
            }

            /**
             * Populates parameters on the connection
             *
             * @param connection the connection to populate
             */
            @Override
            public void populateConnectionParameters(URLConnection connection) {
                factory.populateConnectionParameters(connection);
                connection.addRequestProperty("X-Amzn-RequestId", mIdentifier);
            }
        });
    }

    /**
     * Factory to create {@link ConnectionEstablisherWithIdentification} instances.
     */
    public static final class Factory {

        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
            // force injection
        }

        /**
         * Instantiates a new identified request builder backed by a specific static identifier
         *
         * @param identifier the request identifier - should not be null or blank - this is not checked for validity
         * recognition is left up to lower level connection establishers/factories
         */
        public ConnectionEstablisherWithIdentification create(String identifier) {
            ConnectionEstablisherWithIdentification retval = new ConnectionEstablisherWithIdentification(
                    identifier);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
