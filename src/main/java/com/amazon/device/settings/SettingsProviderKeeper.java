/*
 * Keeps a client to the settings content provider alive from a started service, so the provider
 * stays loaded while the service runs. PersistenceReceiver starts the service on whatever
 * broadcast it is registered for. Each start posts a task to one background thread, which acquires
 * the client only on its first run and logs how long that took; START_STICKY asks the system to
 * restart the service if it is killed.
 */
package com.amazon.device.settings;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SettingsProviderKeeper extends Service {
  private static final String TAG = SettingsProviderKeeper.class.getName();

  public static class PersistenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intent startServiceIntent = new Intent(context, SettingsProviderKeeper.class);
      context.startService(startServiceIntent);
    }
  }

  /**
   * Single thread, so the null check and assignment of mClient never run concurrently.
   */
  private final Executor mExecutor;
  private ContentProviderClient mClient = null;

  public SettingsProviderKeeper() {
    mExecutor = Executors.newSingleThreadExecutor();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (mClient == null) {
          long contentProviderAcquisitionStart = System.currentTimeMillis();
          mClient = getContentResolver().acquireContentProviderClient("com.amazon.dcp.settings");
          long timeToGetProviderInMillis = System.currentTimeMillis() - contentProviderAcquisitionStart;
          Log.i(TAG, String.format("took %d millis to get the SettingsProvider", timeToGetProviderInMillis));
        }
      }
    });
    return START_STICKY;
  }
}
