package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import org.apache.commons.io.IOUtils;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Produces and establishes a URLConnection in the case wherein an external connection wrapper is being used. The
 * following hold for these connections:
 * <ol>
 * <li>parameters must be set prior to connecting</li>
 * <li>bodies and headers must be written prior to connection</li>
 * </ol>
 * <p>
 * This line of implementation satisfies those expectations
 */
final class ConnectionEstablisherWithExternalConnectionFactory implements ConnectionEstablisher {

    private final ExternalConnectionFactory mExternalFactory;
    @Inject
    private Tracer mTracer;
    private URLConnection mConnection;
    private final ConnectionLogger mLogger;

    /**
     * Creates a new connection establisher
     *
     * @param factory the external factory that provides the {@link URLConnection} instances, may not be null
     */
    private ConnectionEstablisherWithExternalConnectionFactory(ExternalConnectionFactory factory,
            ConnectionLogger logger) {
        if (factory == null) {
            throw new IllegalArgumentException("Argument cannot be null");
        }
        mExternalFactory = factory;
        mLogger = logger;
    }


    @Override
    public URLConnection establish(ConnectionFactory factory) {
        try {
            URLConnection innerConnection = mExternalFactory.openConnection(factory.getTargetURL());
            LoggingURLConnection loggingConnection = new LoggingURLConnection(innerConnection, mTracer, mLogger);
            // uploads are not logged by this connection
            loggingConnection.setLogUploads(false);
            if (innerConnection instanceof HttpsURLConnection) {
                mConnection = loggingConnection;
            } else {
                mConnection = new HttpsToHttpAdapter(loggingConnection);
            }
            factory.populateConnectionParameters(mConnection);
        } catch (IOException e) {
            return FailedConnection.create(mConnection, e, mLogger);
        }
        return new ConnectionWithBufferedOutput(mConnection, new BodyReceiver() {
            @Override
            public URLConnection onBodyAvailable(byte[] body) {
                return doEstablishConnectionWithBody(body);
            }
        });
    }

    private URLConnection doEstablishConnectionWithBody(byte[] body) {
        OutputStream out = null;
        try {
            // only write if we have body content
            if (body != null && body.length > 0) {
                out = mConnection.getOutputStream();
                if (out != null) {
                    out.write(body);
                }
            }
            mConnection.connect();
            return mConnection;
        } catch (IOException e) {
            return FailedConnection.create(mConnection, e, mLogger);
        } finally {
            IOUtils.closeQuietly(out);
        }

    }

    /**
     * Factory to create {@link ConnectionEstablisherWithExternalConnectionFactory} instances.
     */
    public static final class Factory {

        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
            // force injection
        }

        public ConnectionEstablisherWithExternalConnectionFactory create(ExternalConnectionFactory factory,
                ConnectionLogger logger) {
            ConnectionEstablisherWithExternalConnectionFactory retval = new
                    ConnectionEstablisherWithExternalConnectionFactory(factory,
                    logger);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
