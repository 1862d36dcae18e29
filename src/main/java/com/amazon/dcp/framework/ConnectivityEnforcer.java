package com.amazon.dcp.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Class that checks for the desired network connectivity state and waits up to a
 * timeout for it to come up.
 */
public class ConnectivityEnforcer {
    private static final String TAG = ConnectivityEnforcer.class.getName();

    /**
     * Default connectivity wait timeout
     */
    private static final long DEFAULT_CONNECTIVITY_TIMEOUT =  TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    /**
     * Timeout to wait for desired network
     */
    private final long mWaitForConnectionMilliSeconds;

    private final Context mContext;

    private final int mType;

    private final ConnectivityManagerWrapper mConnectivityManager;

    /**
     * Instances are created through the {@link Builder}.
     *
     * @param waitForConnectionTimeout  Timeout to wait for desired network
     * @param context                   {@link Context}
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @param type                      for type '{@link ConnectivityUtils#TYPE_ANY}' means any type of network
     */
    ConnectivityEnforcer(final long waitForConnectionTimeout, final Context context,
                         final ConnectivityManagerWrapper connectivityManager, final int type) {
        this.mWaitForConnectionMilliSeconds = waitForConnectionTimeout;
        this.mContext = context;
        this.mConnectivityManager = connectivityManager;
        this.mType = type;
    }

    public Boolean waitForConnectivity() {
        final Future<Boolean> connection = blockForConnectionTask();
        try {
            return connection.get();
        } catch (final InterruptedException e) {
            Log.i(TAG, "InterruptedException", e);
        } catch (final ExecutionException e) {
            Log.i(TAG, "ExecutionException", e);
        }
        return false;
    }

    private Future<Boolean> blockForConnectionTask() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Future<Boolean> connection = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Boolean connected;

                if (ConnectivityUtils.isConnected(mConnectivityManager, mType)) {
                    final String message = String.format("Network with type %d is already connected", mType);
                    Log.i(TAG, message);
                    connected = true;
                } else if (mWaitForConnectionMilliSeconds > 0) {
                    connected = blockForConnection();
                } else {
                    connected = false;
                }

                return connected;
            }
        });
        executor.shutdown();
        return connection;
    }

    /**
     * Waits up to `mWaitForConnectionMilliSeconds` for a connectivity broadcast after which
     * the desired network is connected. Returns whether it got connected in time.
     */
    private Boolean blockForConnection() {
        final String message = String.format("Blocking for network type %d connectivity", mType);
        Log.i(TAG, message);

        final CountDownLatch latch = new CountDownLatch(1);
        final BroadcastReceiver receiver = getConnectivityStateReceiver(latch);

        registerConnectivityStateListener(mContext, receiver);

        try {
            return latch.await(mWaitForConnectionMilliSeconds, TimeUnit.MILLISECONDS);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            mContext.unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver getConnectivityStateReceiver(final CountDownLatch latch) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {

                // Check if the desired network is up
                if (ConnectivityUtils.isConnected(mConnectivityManager, mType)) {
                    final String message = String.format("Connection with type %d is up.", mType);
                    Log.i(TAG, message);
                    latch.countDown();
                }
            }
        };
    }

    private static void registerConnectivityStateListener(final Context context, final BroadcastReceiver receiver) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public static class Builder {
        private Context mContext;
        private ConnectivityManagerWrapper mConnectivityManager;
        private int mType = ConnectivityUtils.TYPE_ANY;
        private long mWaitForConnection = DEFAULT_CONNECTIVITY_TIMEOUT;

        public void setContext(final Context context) {
            this.mContext = context;
        }

        public void setConnectivityManager(final ConnectivityManagerWrapper connectivityManager) {
            this.mConnectivityManager = connectivityManager;
        }

        /**
         * This method sets the length of time to wait for device connectivity if the device is
         * not already connected
         *
         * @param timeout The length of time to wait for connectivity
         * @param unit    The unit `timeout` is defined in
         */
        public void setWaitForConnectivityTimeout(final long timeout, final TimeUnit unit) {
            this.mWaitForConnection = TimeUnit.MILLISECONDS.convert(timeout, unit);
        }

        public void setNetworkType(final int type) {
            this.mType = type;
        }

        public boolean canBuild() {
            return this.mContext != null;
        }

        public ConnectivityEnforcer build() {
            return canBuild() ? new ConnectivityEnforcer(
                    this.mWaitForConnection,
                    this.mContext,
                    this.mConnectivityManager,
                    this.mType) : null;
        }
    }
}
