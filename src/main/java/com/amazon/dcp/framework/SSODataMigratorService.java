/*
 * Bound Android service whose binder, Transport, lets a caller fetch two named shared-preferences
 * stores as file descriptors and then confirm so both are deleted. Each call goes through
 * getMigrator, which binds lazily to another service found by intent action. It waits up to the
 * timeout setting and caches the resulting IDataMigrator for later calls. onCreate must run before
 * any Transport call because it creates mMigratorService, and onDestroy unbinds that service. When
 * binding is interrupted or times out, callers receive a RemoteException.
 */
package com.amazon.dcp.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.dcp.settings.SettingLong;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Service called by SSO to migrate data stored in SharedPreferences, delegating to the bound
 * data migrator service.
 *
 */
public class SSODataMigratorService extends Service {
    private static final String TAG = SSODataMigratorService.class.getName();

    /**
     * Default bind wait of 30000 milliseconds, read on each bind attempt through getValue.
     */
    private static final SettingLong BIND_TIMEOUT_MILLIS =
            new SettingLong("sso_data_migrator.bind_timeout_millis",
                            30000); // 30 seconds

    /**
     * Null until the first successful bind, then reused by every later Transport call.
     */
    private IDataMigrator mMigrator;

    private ServiceBinder mMigratorService;

    /**
     * The same two store names are used for fetching and for deletion, so confirmDataMigrated
     * removes exactly the stores the getters hand out.
     */
    private class Transport extends SSODataMigrator.Stub {
        @Override
        public ParcelFileDescriptor getDcpProtectionStore() throws RemoteException {
            Log.i(TAG, "Retrieving DCP only key store for data migration with SSO");
            return getMigrator().migrateSharedPrefs(
                    "dcp.only.protected.store");
        }

        @Override
        public ParcelFileDescriptor getAnonymousCredentialsStore() throws RemoteException {
            Log.i(TAG, "Retrieving anonymous credential store for data migration with SSO");
            return getMigrator().migrateSharedPrefs(
                    "com.amazon.dcp.sso.AnonymousAccountCredentials.SHARED_PREFS");
        }

        @Override
        public void confirmDataMigrated() throws RemoteException {
            Log.i(TAG, "Confirming that the data migration is complete and the data can be "
                    + "cleaned up");
            // Deletes the two stores in order. If the first deletion throws RemoteException, the
            // second store is not deleted.
            IDataMigrator migratorService = getMigrator();
            migratorService.deleteMigratedSharedPrefs(
                    "dcp.only.protected.store");
            migratorService.deleteMigratedSharedPrefs(
                    "com.amazon.dcp.sso.AnonymousAccountCredentials.SHARED_PREFS");
        }
    }

    /**
     * Binds only when nothing is cached. For example, the first call waits up to
     * BIND_TIMEOUT_MILLIS for the binder, converts it with IDataMigrator.Stub.asInterface and
     * stores it, and later calls return the stored interface immediately.
     */
    private IDataMigrator getMigrator() throws RemoteException {
        if (mMigrator == null) {
            try {
                IBinder migratorService = mMigratorService.bind(
                        BIND_TIMEOUT_MILLIS.getValue(), TimeUnit.MILLISECONDS);
                mMigrator = IDataMigrator.Stub.asInterface(migratorService);
            } catch (InterruptedException e) {
                // Both binding failures are reported as RemoteException, because that is the only
                // checked exception the Transport methods declare.
                throw new RemoteException("Failed to bind to data migrator service.");
            } catch (TimeoutException e) {
                throw new RemoteException("Failed to bind to data migrator service.");
            }
        }

        return mMigrator;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE has the system start the target service if needed while it is bound.
        // The actual bind happens later, in getMigrator.
        Intent migratorIntent = new Intent("com.amazon.dcp.framework.action.BIND_DATA_MIGRATOR");
        mMigratorService = new ServiceBinder(this, migratorIntent, Context.BIND_AUTO_CREATE);
    }

    /**
     * Initialized when the service object is constructed, before onCreate, so onBind can always
     * return it.
     */
    private Transport mTransport = new Transport();

    @Override
    public void onDestroy() {
        // Releases the binding created by getMigrator when the service goes away.
        mMigratorService.unbind();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mTransport;
    }
}
