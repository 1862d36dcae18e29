package com.amazon.dcp.framework;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.inject.Inject;
import com.amazon.dcp.settings.SettingInteger;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Database and data migration methods.
 *
 */
public class DataMigrator {
  private static final SettingInteger BIND_TIMEOUT_SEC =
      new SettingInteger("service_bind_timeout_sec", 30);

  // Context to perform migrations in.
  @Inject
  private Context mContext;

  // Binder to the data migrator service.
  private ServiceBinder mMigratorServiceBinder = null;

  @Inject
  private DCPLog mLog;


  /**
   * Migrate a database from the data migrator service if there is one.
   * Nothing is done if the local database already exists.
   * @param databaseName name of database to move
   * @throws DataMigrationException if there is any problem communicating with the remote
   * service and migrating the data
   */
  public void migrateDatabase(final String databaseName) throws DataMigrationException {
    migrateDatabase(databaseName, BIND_TIMEOUT_SEC.getValue());
  }

  /**
   * Migrate a database from the data migrator service if there is one.
   * Nothing is done if the local database already exists.
   * @param databaseName name of database to move
   * @param timeoutSeconds number of seconds to wait for the service to become available
   * @throws DataMigrationException if there is any problem communicating with the remote
   * service and migrating the data
   */
  public void migrateDatabase(final String databaseName, final long timeoutSeconds)
      throws DataMigrationException {
    File dbPath = mContext.getDatabasePath(databaseName);
    if (!dbPath.exists()) {
      mLog.i("Starting migration.");
      createParentDirectories(dbPath);
      IDataMigrator dataMigrator = getMigratorService(timeoutSeconds);
      migrateDatabase(dataMigrator, databaseName, dbPath);
    }
  }
  private void createParentDirectories(final File path) throws DataMigrationException {
    File parentDir = path.getParentFile();
    if (!parentDir.exists()) {
      if (!parentDir.mkdirs()) {
        throw new DataMigrationException("Could not create databases directory.");
      }
    }
  }

  /**
   * Get the IDataMigrator service, binding to it first if needed.
   * @param timeoutSeconds number of seconds to wait for the service to become available
   * @return the data migrator service
   * @throws DataMigrationException if the service cannot be bound to
   */
  private IDataMigrator getMigratorService(final long timeoutSeconds) throws DataMigrationException {
    connectToMigratorService(timeoutSeconds);
    final IDataMigrator dataMigrator =
        IDataMigrator.Stub.asInterface(mMigratorServiceBinder.getService());
    if (dataMigrator == null) {
      throw new DataMigrationException("Failed to bind to service");
    }
    return dataMigrator;
  }

  /**
   * Connect to the data migrator service.
   * @throws DataMigrationException if service could not be bound
   */
  private void connectToMigratorService(final long timeoutSeconds) throws DataMigrationException {
    try {
      if (mMigratorServiceBinder == null) {
        mMigratorServiceBinder = new ServiceBinder(mContext,
                                                   new Intent("com.amazon.dcp.framework.action.BIND_DATA_MIGRATOR"),
                                                   Context.BIND_AUTO_CREATE);
        mMigratorServiceBinder.bind(timeoutSeconds, TimeUnit.SECONDS);
      }
    } catch (TimeoutException e) {
      throw new DataMigrationException("Bind timed out.");
    } catch (InterruptedException e) {
      throw new DataMigrationException("Interrupted");
    }
  }

  /**
   * Copy the remote database to this device and delete the migrated files.
   * @param dataMigrator service containing database
   * @param databaseName name of the database
   * @param dbPath path to the database on this device
   * @throws DataMigrationException if error occurs during migration
   */
  private void migrateDatabase(final IDataMigrator dataMigrator, final String databaseName,
      final File dbPath) throws DataMigrationException {
    final ParcelFileDescriptor pfd = getRemoteDatabase(dataMigrator, databaseName);
    if (pfd == null) {
      mLog.i("No old database to migrate.");
      return;
    }
    InputStream is = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
    OutputStream os = null;
    try {
      os = new FileOutputStream(dbPath);
      IOUtils.copy(is, os);

      deleteMigratedFiles(dataMigrator, databaseName);

      mLog.i("Migration complete.");
    } catch (IOException e) {
      // A partial copy must not stay: the next open would take it for a migrated database.
      dbPath.delete();
      throw new DataMigrationException(String.format("Couldn't copy database: %s", e.getMessage()));
    } finally {
      IOUtils.closeQuietly(os);
      IOUtils.closeQuietly(is);
    }
  }

  /**
   * Retrieves a read only file descriptor for a remote database.
   * @param dataMigrator service containing database
   * @param databaseName the name of the database relative to its directory
   * @return a file descriptor for the database if it exists, null otherwise
   * @throws DataMigrationException if there is any problem communicating with the remote
   * service
   */
  private ParcelFileDescriptor getRemoteDatabase(final IDataMigrator dataMigrator,
      final String databaseName) throws DataMigrationException {
    try {
      return dataMigrator.migrateDatabase(databaseName);
    } catch (RemoteException e) {
      throw new DataMigrationException(String.format("Couldn't open remote database: %s",
                                                     e.getMessage()));
    }
  }

  /**
   * Delete the files that were just migrated.
   * @param dataMigrator service containing database
   * @param databaseName name of database that has been migrated
   * @throws DataMigrationException if the delete fails
   */
  private void deleteMigratedFiles(final IDataMigrator dataMigrator , final String databaseName)
      throws DataMigrationException {
    try {
      dataMigrator.deleteMigratedDatabase(databaseName);
    } catch (RemoteException e) {
      throw new DataMigrationException(String.format("Couldn't delete migrated files: %s",
                                                     e.getMessage()));
    }
  }

  /**
   * Need to call this when database migration is complete in order to unbind from any
   * services that were migrated from.
   */
  public void migrationComplete() {
    if (mMigratorServiceBinder != null) {
      mMigratorServiceBinder.unbind();
    }
  }

}
