package com.amazon.dcp.framework.iuc;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.inject.Inject;
import com.amazon.dcp.framework.ConnectivityEnforcer;
import com.amazon.dcp.framework.ConnectivityManagerWrapper;
import com.amazon.dcp.framework.WifiManagerWrapper;
import com.amazon.dcp.framework.tracing.BaseTracer;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

/**
 * This implementation of {@link ConnectionEstablisher} checks if the device has connectivity before executing the
 * connection requests. If a connection wasn't established after some time it will fail
 */
final class ConnectionEstablisherWithConnectivityEnforcement extends ChainedConnectionEstablisher {

    private static final String TAG = ConnectionEstablisherWithConnectivityEnforcement.class.getName();

    private final long mConnectivityTimeoutMs;
    private final int mNetworkType;
    @Inject
    private ConnectivityManagerWrapper mConnectivityManager;
    private final ConnectionLogger mLogger;
    @Inject
    private Context mContext;
    @Inject
    private Tracer mTracer;
    @Inject
    private WifiManagerWrapper mWifiManager;

    private ConnectionEstablisherWithConnectivityEnforcement(long connectivityTimeoutMs, int networkType,
            ConnectionLogger logger) {
        mConnectivityTimeoutMs = connectivityTimeoutMs;
        mNetworkType = networkType;
        mLogger = logger;
    }

    @Override
    protected URLConnection doEstablish(ConnectionFactory factory) {
        // hold a wifi lock while establishing the connection
        WifiManagerWrapper.WifiLockWrapper wifiLock = acquireWifiLock();

        try {
            if (tryEnforceConnectivity()) {
                URLConnection connection = super.doEstablish(factory);
                // wrap the connection to release the wifi lock when the connection is disconnected
                URLConnection retval = createWrapperToReleaseLock(connection, wifiLock);
                // set to null so it won't be released in finally
                wifiLock = null;
                return retval;
            } else {
                return FailedConnection.create(factory.createConnection(), new NoNetworkException(), mLogger);
            }
        } finally {
            // release the lock unless it was handed over to the wrapper
            if (wifiLock != null) {
                wifiLock.release();
            }
        }

    }

    /**
     * Performs the connectivity enforcement
     *
     * @return true if a connection currently exists
     */
    private boolean tryEnforceConnectivity() {
        return mTracer.traceOnCurrentThread(
                Tracer.Traces.WAIT_FOR_CONNECTIVITY, new BaseTracer.NotThrowingCallable<Boolean>() {

                    @Override
                    public Boolean call() {
                        return getConnectivityEnforcer().waitForConnectivity();
                    }
                });
    }

    /**
     * Gets a configured {@link ConnectivityEnforcer}
     *
     * @return a configured {@link ConnectivityEnforcer} for use with the monitored object
     */
    private ConnectivityEnforcer getConnectivityEnforcer() {
        ConnectivityEnforcer.Builder builder = new ConnectivityEnforcer.Builder();
        builder.setWaitForConnectivityTimeout(mConnectivityTimeoutMs, TimeUnit.MILLISECONDS);
        builder.setConnectivityManager(mConnectivityManager);
        builder.setNetworkType(mNetworkType);
        builder.setContext(mContext);
        return builder.build();
    }

    /**
     * Gets an acquired {@link WifiManagerWrapper.WifiLockWrapper} to use when trying to checking or waiting for
     * connectivity
     *
     * @return the acquired lock
     */
    private WifiManagerWrapper.WifiLockWrapper acquireWifiLock() {
        WifiManagerWrapper.WifiLockWrapper lock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        lock.acquire();
        return lock;
    }

    /**
     * Creates a wrapper for the provided connection that will release the specified lock on disconnect
     *
     * @param connection - the connection to wrap
     * @param lock - the lock to attempt to release on disconnection
     * @return the wrapped connection
     */
    private URLConnection createWrapperToReleaseLock(URLConnection connection,
            final WifiManagerWrapper.WifiLockWrapper lock) {
        ConnectionWrapper retval = new ConnectionWrapper(connection.getURL()) {
            @Override
            public void disconnect() {
                try {
                    super.disconnect();
                } finally {
                    if (lock.isHeld()) {
                        lock.release();
                    }
                }
            }
        };
        retval.putInnerConnection(connection);
        return retval;
    }

    public static final class Factory {

        @Inject
        private ContextScopedRoboInjector mInjector;

        @Inject
        private Factory() {
        }

        public ConnectionEstablisherWithConnectivityEnforcement create(long connectivityTimeoutMs, int networkType,
                ConnectionLogger logger) {
            ConnectionEstablisherWithConnectivityEnforcement retval = new
                    ConnectionEstablisherWithConnectivityEnforcement(connectivityTimeoutMs, networkType, logger);
            mInjector.injectMembers(retval);
            return retval;
        }
    }
}
