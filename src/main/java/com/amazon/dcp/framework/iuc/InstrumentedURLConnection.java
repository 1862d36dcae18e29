/*
 * Assembles an instrumented URLConnection through a fluent builder. The option methods only record
 * settings in a ConnectionParameters object, plus an external connection factory when an auth
 * method is given. build() then creates one logger from those parameters, stacks establisher
 * layers around a basic or external establisher, hands that stack to an InstrumentedConnection,
 * optionally wraps it in a compression layer, and adapts plain-http URLs. Builders must come from
 * the nested Factory, because the @Inject fields are filled only by its injectMembers call.
 */
package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.dcp.framework.auth.DcpAuthMethod;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class InstrumentedURLConnection {
    private InstrumentedURLConnection() {
    }

    /**
     * Generates a globally unique connection ID.
     *
     * @return said id
     */
    public static String generateConnectionID(){
        // A random UUID rendered as its hyphenated string; build uses it when identification is
        // requested without an explicit id.
        return UUID.randomUUID().toString();
    }

    public static final class Builder {
        private ConnectionParameters mParameters;
        @Inject
        private AuthenticatedConnectionFactory.Factory mAuthenticatedConnectionFactoryFactory;
        @Inject
        private ConnectionEstablisherWithConnectivityEnforcement.Factory mEnforcementEstablisherFactory;
        @Inject
        private ConnectionEstablisherWithRetry.Factory mRetryEstablisherFactory;
        @Inject
        private ConnectionEstablisherWithIdentification.Factory mIdentificationEstablisherFactory;
        @Inject
        private ConnectionEstablisherWithExternalConnectionFactory.Factory mExternalEstablisherFactory;
        @Inject
        private ConnectionEstablisherWithStandardHeaders.Factory mStandardHeadersEstablisherFactory;
        @Inject
        private BasicConnectionEstablisher.Factory mBasicEstablisherFactory;
        @Inject
        private ConnectionLogger.Factory mConnectionLoggerFactory;

        /**
         * Set only by withAuthMethod; when non-null it replaces the basic establisher as the
         * innermost establisher layer.
         */
        private ExternalConnectionFactory mExternalConnectionFactory;
        private boolean mAddStandardAmazonHeaders;

        private Builder(URL url) {
            mParameters = new ConnectionParameters();
            mParameters.setUrl(url);
        }

        public Builder withStandardAmazonHeaders() {
            mAddStandardAmazonHeaders = true;
            return this;
        }

        public Builder withMetrics(String metricName) {
            mParameters.setMetricName(metricName);
            return this;
        }

        /**
         * A count of zero or less adds no retry layer, since build chains the retry establisher
         * only when the stored count is positive.
         */
        public Builder withRetryLogic(int totalRetries) {
            mParameters.setRetries(totalRetries);
            return this;
        }

        public Builder withCompression() {
            mParameters.setWithCompression(true);
            return this;
        }

        /**
         * Stored in milliseconds: a timeout of 2 with TimeUnit.MINUTES is stored as 120000.
         */
        public Builder withConnectivityEnforced(long timeout, TimeUnit units) {
            mParameters.setConnectivityWaitTimeoutMs(TimeUnit.MILLISECONDS.convert(timeout, units));
            return this;
        }

        public Builder viaNetworkType(int networkType) {
            mParameters.setNetworkType(networkType);
            return this;
        }

        /**
         * Calls the injected auth factory at once, so injection must already have run; calling it
         * again keeps only the factory for the last auth method.
         */
        public Builder withAuthMethod(DcpAuthMethod authMethod) {
            mParameters.setWithAuthentication(true);
            mExternalConnectionFactory = mAuthenticatedConnectionFactoryFactory.create(authMethod);
            return this;
        }

        public Builder withIdentifier() {
            mParameters.setWithIdentification(true);
            return this;
        }

        /**
         * Passing null here behaves like withIdentifier(), because build generates an id whenever
         * none is stored.
         */
        public Builder withIdentifier(String id) {
            mParameters.setWithIdentification(true);
            mParameters.setIdentifier(id);
            return this;
        }

        /**
         * The establisher stack must exist before the InstrumentedConnection that holds it, and
         * the same logger is handed to the establishers, the base connection and the compression
         * wrapper.
         */
        public URLConnection build() throws IOException {
            ConnectionLogger connectionLogger = mConnectionLoggerFactory.create(mParameters);
            ConnectionEstablisher connectionEstablisher = buildEstablisherWithRequestedFunctionality(connectionLogger);
            URLConnection baseConnection = new InstrumentedConnection(mParameters.getUrl(), connectionEstablisher, connectionLogger);
            URLConnection wrapedConnection = buildWrapperWithRequestedFunctionality(baseConnection, connectionLogger);
            return adjustConnectionInterface(wrapedConnection);
        }

        private URLConnection buildWrapperWithRequestedFunctionality(URLConnection connection, ConnectionLogger connectionLogger) throws MalformedURLException {
            URLConnection currentConnection = connection;
            if (mParameters.isWithCompression()) {
                // The compression wrapper takes the current connection as its inner one, so it
                // becomes the outer layer that callers talk to.
                currentConnection = chainWrapper(new ConnectionWithCompression(mParameters.getUrl(), connectionLogger), currentConnection);
            }
            return currentConnection;
        }

        // Plain http connections are exposed through an adapter; https ones are returned as they are.
        private URLConnection adjustConnectionInterface(URLConnection base) throws MalformedURLException{
            String protocol = mParameters.getUrl().getProtocol();
            if("https".equals(protocol)) {
                return base;
            }
            else if("http".equals(protocol)) {
                return new HttpsToHttpAdapter(base);
            }
            else {
                // Anything other than http or https, for example ftp, ends here with
                // IllegalArgumentException after the connection objects have already been built.
                throw new IllegalArgumentException(String.format("Unsupported protocol type :%s. Http and Https are only supported", protocol == null ? "<null>" : protocol));
            }
        }

        private ConnectionWrapper chainWrapper(ConnectionWrapper newWrapper, URLConnection currentWrapper) {
            newWrapper.putInnerConnection(currentWrapper);
            return newWrapper;
        }

        /**
         * Each new layer receives the stack built so far as its delegate, so with every option on
         * the stack from outside in is connectivity enforcement, identification, retry, standard
         * headers, then the external or basic establisher.
         */
        private ConnectionEstablisher buildEstablisherWithRequestedFunctionality(ConnectionLogger logger) {
            ConnectionEstablisher currentEstablisher;

            if (mExternalConnectionFactory != null) {
                currentEstablisher = mExternalEstablisherFactory.create(mExternalConnectionFactory, logger);
            } else {
                currentEstablisher = mBasicEstablisherFactory.create(logger);
            }

            if (mAddStandardAmazonHeaders) {
                currentEstablisher = chainEstablisher(mStandardHeadersEstablisherFactory.create(), currentEstablisher);
            }

            if (mParameters.getRetries() > 0) {
                currentEstablisher = chainEstablisher(mRetryEstablisherFactory.create(mParameters.getRetries(), logger), currentEstablisher);
            }

            if (mParameters.isWithIdentification()) {
            	// The generated id is written back into the parameters, so later reads of
            	// getIdentifier return this same value.
            	if (mParameters.getIdentifier() == null)
            	{
            		mParameters.setIdentifier(generateConnectionID());
            	}

        		String id = mParameters.getIdentifier();
                currentEstablisher = chainEstablisher(mIdentificationEstablisherFactory.create(id), currentEstablisher);
            }

            // Always chained, even when withConnectivityEnforced was never called; the layer then
            // receives whatever timeout and network type the parameters hold by default.
            currentEstablisher = chainEstablisher(mEnforcementEstablisherFactory.create(mParameters.getConnectivityWaitTimeoutMs(), mParameters.getNetworkType(), logger), currentEstablisher);
            return currentEstablisher;
        }

        private ConnectionEstablisher chainEstablisher(ChainedConnectionEstablisher newEstablisher, ConnectionEstablisher currentEstablisher) {
            newEstablisher.setEstablisher(currentEstablisher);
            return newEstablisher;
        }

        public static final class Factory {
            @Inject
            private ContextScopedRoboInjector mInjector;

            public Builder create(URL url) {
                Builder retval = new Builder(url);
                // Fills the @Inject fields; without this step withAuthMethod and build would call
                // null factories.
                mInjector.injectMembers(retval);
                return retval;
            }
        }
    }
}
