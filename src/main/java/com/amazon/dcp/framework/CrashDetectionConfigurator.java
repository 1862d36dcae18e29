/*
 * Starts crash detection when the framework configures it, running the setup in an AsyncTask and
 * counting down a static one-shot latch afterwards, so that waitForCrashDetectionInitialization
 * can block until setup is done. The same object is passed to CrashDetectionHelper as its
 * OAuthHelper and fetches an access token for the primary account through MAP token management.
 * The context stored by configure is shared by the background task and getAccessToken, so
 * getAccessToken returns null until configure has run.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.utils.OAuthHelper;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Configurator for crash detection.
 */
public class CrashDetectionConfigurator implements FrameworkInit.Configurator, OAuthHelper {

    private static final String TAG = CrashDetectionConfigurator.class.getName();
    /**
     * Shared by all instances with a count of one. It is never reset, so once it has been counted
     * down, every later wait returns at once.
     */
    private static CountDownLatch sLatch = new CountDownLatch(1);
    private Context mApplicationContext;

    @Override
    public void configure(Context applicationContext) {
        // Stored before the task starts because doInBackground reads this field on another thread.
        mApplicationContext = applicationContext;
        (new CrashDetectionInitializationTask()).execute();
    }

    private class CrashDetectionInitializationTask extends AsyncTask<Void, Void, Void> {
        // Sets up crash detection off the main thread.
        @Override
        public Void doInBackground(Void... v) {
            DeviceInfo deviceInfo = DeviceInfoHolder.getInstance(mApplicationContext);
            // Captured before setUpCrashDetection so that the handler can be put back after the
            // helper installs its own.
            Thread.UncaughtExceptionHandler previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

            MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(mApplicationContext);
            CrashDetectionHelper.setUpCrashDetection(deviceInfo.getDeviceType(), deviceInfo.getDeviceSerialNumber(),
                    CrashDetectionConfigurator.this, metricsFactory, mApplicationContext);

            //CrashDetectionHelper sets its own exception handler; restore the previous one.
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);

            // Reached only if setup returns normally; an exception above leaves the latch at one.
            sLatch.countDown();
            return null;
        }
    }

    @Override
    public String getAccessToken() {
        if (mApplicationContext == null) {
            Log.e(TAG, "CrashDetectionHelper was initialized with a null context. OTA exceptions will not be logged!");
            return null;
        }

        String token = null;
        String account = new MAPAccountManager(mApplicationContext).getPrimaryAccount();
        // Without a primary account, no token is requested and the method returns null.
        if (account != null) {
            TokenManagement tokenManagement = new TokenManagement(mApplicationContext);

            String tokenKey = TokenKeys.getAccessTokenKeyForPackage(mApplicationContext.getPackageName());
            // The request passes an empty options bundle and no callback, so the result is read
            // only by blocking on the returned future.
            MAPFuture<Bundle> res = tokenManagement.getToken(account, tokenKey, new Bundle(), null);

            token = getAccessTokenFromMapFuture(res);
        }
        return token;
    }

    private String getAccessTokenFromMapFuture(MAPFuture<Bundle> res) {
        // Blocks on the future. On success it returns the bundle's "value_key" entry, or an empty
        // string if that entry is missing. On any of the three caught exceptions it logs and
        // returns null, and for a callback error it also logs each entry of the error bundle at
        // debug level.
        String token = null;
        try {
            token = res.get().getString("value_key", "");
        } catch (MAPCallbackErrorException e) {
            Log.e(TAG, "exception getting access token", e);
            Bundle bundle = e.getErrorBundle();

            for (String key : bundle.keySet()) {
                Log.d("Bundle Debug", key + " = \"" + bundle.get(key) + "\"");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "exception getting access token", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "exception getting access token", e);
        }
        return token;
    }

    /**
     * Ensures that background CrashDetectionInitializationTask has had time to finish, so that metrics will be available
     */
    public static void waitForCrashDetectionInitialization() {
        try {
            // Waits with no timeout. On interruption it logs and returns, even though setup may
            // not have finished.
            sLatch.await();
        } catch (InterruptedException e) {
            Log.e(TAG, "exception while waiting for CrashDetectionHelper initialization", e);
        }
    }
}
