/*
 * Stand-in for the data-migrator service of the other application the DCP data moves from (bound with the action
 * com.amazon.dcp.framework.action.BIND_DATA_MIGRATOR, interface IDataMigrator). That application is not here: this
 * service hands over the files of a directory standing for its data directory, laid out as Android lays out an
 * application's data (databases/<name>, shared_prefs/<name>.xml). It is not in the app's manifest.
 */
package com.amazon.dcp.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the databases and shared preferences files of its data directory for migration, and deletes them once
 * migrated.
 */
public class DataMigratorService extends Service {
    /**
     * Name of the directory (see {@link Context#getDir(String, int)}) standing for the other application's data
     * directory.
     */
    public static final String DATA_DIRECTORY = "data_migrator";

    private final IDataMigrator.Stub mBinder = new IDataMigrator.Stub() {
        @Override
        public ParcelFileDescriptor migrateDatabase(final String databaseName) throws RemoteException {
            return open(getDbFile(databaseName));
        }

        @Override
        public void deleteMigratedDatabase(final String databaseName) {
            SQLiteDatabase.deleteDatabase(getDbFile(databaseName));
        }

        @Override
        public ParcelFileDescriptor migrateSharedPrefs(final String sharedPrefsName) throws RemoteException {
            return open(getPrefsFile(sharedPrefsName));
        }

        @Override
        public void deleteMigratedSharedPrefs(final String sharedPrefsName) {
            getPrefsFile(sharedPrefsName).delete();
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    private File getDbFile(final String databaseName) {
        return new File(new File(getDir(DATA_DIRECTORY, Context.MODE_PRIVATE), "databases"), databaseName);
    }

    private File getPrefsFile(final String sharedPrefsName) {
        return new File(new File(getDir(DATA_DIRECTORY, Context.MODE_PRIVATE), "shared_prefs"),
                sharedPrefsName + ".xml");
    }

    /**
     * @return a read-only descriptor of the file, or null if there is no such file
     */
    private static ParcelFileDescriptor open(final File file) throws RemoteException {
        if (!file.exists()) {
            return null;
        }
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
    }
}
