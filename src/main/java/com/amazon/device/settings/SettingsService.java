package com.amazon.device.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.google.inject.Inject;
import com.amazon.dcp.framework.ConnectivityManagerWrapper;
import com.amazon.dcp.framework.ConnectivityUtils;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.messaging.MessagingHelper;
import com.amazon.dcp.messaging.Response;
import com.amazon.dcp.settings.SettingStringList;

import java.util.ArrayList;
import java.util.Map;

public class SettingsService extends SettingsIntentService {

    public static final String ACTION_FETCH_SETTING = "com.amazon.dcp.settings.ACTION_FETCH_SETTING";
    /**
     * Optional extra; when present it makes onHandleIntent fetch regardless of the scheduler, and
     * a Response is sent to this id after the attempt.
     */
    public static final String EXTRA_TODO_ITEM_ID = "com.amazon.dcp.settings.EXTRA_TODO_ITEM_ID";
    /**
     * Network types over which fetchSettings refuses to fetch; the default is an empty list.
     */
    private static final SettingStringList REMOTE_SETTINGS_DISALLOWED_NETWORK_TYPES =
        new SettingStringList("remote_settings_disallowed_network_types", new ArrayList<String>());

    private static final String TAG = SettingsService.class.getSimpleName();

    /**
     * Assigned in initialize from onCreate, so it is null until onCreate has run; updateSettings
     * dereferences it.
     */
    private MetricsFactory mMetricsFactory;

    @Inject private ConnectivityManagerWrapper mConnectivityManager;
    @Inject private SettingsFetcher.Factory mFetcherFactory;
    @Inject private FetchingScheduler mScheduler;
    @Inject private SettingsStore mSettingsStore;
    @Inject private DCPLog mLog;

    public SettingsService() {
        super(TAG);
    }

    /**
     * setPackage limits delivery to this app's own package. forceFetch true only bypasses the
     * scheduler's timing check; connectivity and the remote-settings switch still apply.
     */
    static void initiateFetching(Context context, boolean forceFetch) {
        Intent intent = new Intent(ACTION_FETCH_SETTING).setPackage(context.getPackageName());
        intent.putExtra("com.amazon.dcp.settings.force_fetching", forceFetch);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pushed here and popped in onDestroy, so the log tag stack stays balanced over the
        // service's life.
        mLog.pushTag(TAG);
        initialize();
    }

    private void initialize() {
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(this);
    }

    @Override
    public void onDestroy() {
        mLog.popTag(TAG);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (ConnectivityUtils.isConnected(mConnectivityManager)) {
            final String todoItemId = intent.getStringExtra(EXTRA_TODO_ITEM_ID);
            final boolean forceFetching =
                intent.getBooleanExtra("com.amazon.dcp.settings.force_fetching", false);

            // Runs on every connected intent before the fetch decision, whether or not a fetch
            // follows.
            mScheduler.schedule();

            if ((forceFetching || todoItemId != null || mScheduler.shouldFetchNow())
                && remoteSettingsAllowed()) {
                mLog.runWithTag("Update", new Runnable() {

                    @Override
                    public void run() {
                        updateSettings(todoItemId);
                    }

                });
            }
        }
    }

    /**
     * A null fetch result counts as failure. An empty map counts as success without touching the
     * store. A SettingsException from fetching or storing counts as failure. Other exceptions
     * propagate without onUpdateCompleted, but the finally block still records the metric.
     */
    protected void updateSettings(String todoItemId) {
        mLog.i("Updating settings");
        MetricEvent metricEvent = mMetricsFactory.createMetricEvent("SettingsService",
            "fetchSettings");
        try {
            Map<String, Map<String, String>> remoteSettings = fetchSettings(metricEvent);
            if (remoteSettings == null) {
                onUpdateCompleted(todoItemId, false);
            } else {
                processSettings(metricEvent, remoteSettings);
                onUpdateCompleted(todoItemId, true);
            }
        } catch (SettingsException e) {
            onUpdateCompleted(todoItemId, false);
            mLog.e(e, "Fetching failed: %s", e.getMessage());
        } finally {
            mMetricsFactory.record(metricEvent);
        }
    }

    private void onUpdateCompleted(String todoItemId, boolean success) {
        removeTodoItem(todoItemId, success);
        if (success) {
            mScheduler.onFetchingCompleted();
        } else {
            mScheduler.onFetchingFailed();
        }
    }

    /**
     * Returns null instead of throwing when the device is offline or on a disallowed network type.
     * Connectivity is checked again because it may have changed since onHandleIntent checked it.
     */
    protected Map<String, Map<String, String>> fetchSettings(MetricEvent metricEvent)
        throws SettingsException {
        Map<String, Map<String, String>> remoteSettings = null;
        // Be defensive about fetching settings over restricted network
        if (ConnectivityUtils.isConnected(mConnectivityManager)
            && !ConnectivityUtils.isConnectedToAny(mConnectivityManager,
                REMOTE_SETTINGS_DISALLOWED_NETWORK_TYPES.getValue())) {
            SettingsFetcher fetcher = mFetcherFactory.create(metricEvent);
            remoteSettings = fetcher.fetch();
        } else {
            mLog.w("Cannot fetch remote settings because device is connected "
                + "to a disallowed network type");
        }
        return remoteSettings;
    }

    /**
     * The timer and success counter apply only to non-empty maps. If storeSettings throws,
     * stopTimer and the counter are skipped and the exception reaches updateSettings.
     */
    protected void processSettings(MetricEvent metricEvent,
        Map<String, Map<String, String>> remoteSettings) throws SettingsException {
        if (remoteSettings.isEmpty()) {
            mLog.i("No device settings update.");
        } else {
            metricEvent.startTimer("timerStoreSettingsMillis");
            mSettingsStore.storeSettings(remoteSettings);
            metricEvent.stopTimer("timerStoreSettingsMillis");
            metricEvent.addCounter("counterFetchSettingsSuccess", 1.0);
            mLog.i("Successfully updated remote settings");
        }
    }

    private void removeTodoItem(String todoItemId, boolean isSuccess) {
        Response response = createResponse(todoItemId, isSuccess);
        if (response != null) {
            MessagingHelper.respondTo(this, response);
        }
    }

    private Response createResponse(String todoItemId, boolean isSuccess) {
        Response response = null;
        if (todoItemId != null) {
            response =
                isSuccess ? new Response(todoItemId, 1, "Fetch Remote Settings succeeded")
                    : new Response(todoItemId, 200, "Fetch Remote Settings failed");
        }
        return response;
    }

    private boolean remoteSettingsAllowed() {
        return SettingsManageHelper.remoteSettingsEnabled(this.getApplicationContext());
    }

    /**
     * Starts a fetch that is not forced, so the scheduler decides whether it actually runs.
     */
    public static class GlobalSyncListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initiateFetching(context, false);
        }
    }

    /**
     * A network change only requests a fetch; the fetch is still subject to the scheduler and to
     * the disallowed-network check.
     */
    public static class NetworkStateChangeListener extends SettingsBroadcastReceiver {
        @Override
        public void handleReceive(Context context, Intent intent) {
            initiateFetching(context, false);
        }
    }

    /**
     * A credentials change requests a fetch that is not forced, through the same path as the other
     * receivers.
     */
    public static class CredentialsChangeListener extends SettingsBroadcastReceiver {
        @Override
        public void handleReceive(Context context, Intent intent) {
            Log.i(TAG, "Got Credentials Event Intent, fetching settings!");
            initiateFetching(context, false);
        }
    }

    /**
     * Requests a fetch that is not forced, just like GlobalSyncListener.
     */
    public static class FetchingTrigger extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
          SettingsService.initiateFetching(context, false);
        }
    }
}
