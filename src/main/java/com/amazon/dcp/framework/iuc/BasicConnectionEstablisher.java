package com.amazon.dcp.framework.iuc;

import com.google.inject.Inject;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.io.IOException;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * The base connection establisher
 */
final class BasicConnectionEstablisher implements ConnectionEstablisher {

    @Inject
    private Tracer mTracer;
    private final ConnectionLogger mLogger;

    private BasicConnectionEstablisher(ConnectionLogger logger) {
        mLogger = logger;
    }

    /**
     * Creates a connection according to the provided factory and attempts to connect to the endpoint. If connection
     * fails a no-op connection is returned which will return the exception on responses
     *
     * @param factory the factory to invoke - never null
     * @return if connection eventually fails a no-op connection which will return the {@link IOException} on all
     * responses else an active connection
     */
    @Override
    public URLConnection establish(ConnectionFactory factory) {
        URLConnection retval;
        URLConnection urlConnection = factory.createConnection();
        LoggingURLConnection conn =
                new LoggingURLConnection(urlConnection, mTracer, mLogger);
        if (urlConnection instanceof HttpsURLConnection) {
            retval = conn;
        } else {
            retval = new HttpsToHttpAdapter(conn);
        }
        try {
            retval.connect();
        } catch (IOException e) {
            retval = FailedConnection.create(retval, e, mLogger);
        }
        return retval;
    }

    /**
     * Factory to create {@link BasicConnectionEstablisher} instances.
     */
    public static final class Factory {
        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
            // force injection
        }

        public BasicConnectionEstablisher create(ConnectionLogger logger) {
            BasicConnectionEstablisher retval = new BasicConnectionEstablisher(logger);
            mInjector.injectMembers(retval);
            return retval;
        }
    }

}
