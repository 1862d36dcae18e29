package com.amazon.device.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.amazon.dcp.framework.AlarmManagerWrapper;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.PendingIntentFactory;
import com.amazon.dcp.framework.PendingIntentWrapper;
import com.amazon.dcp.framework.SystemWrapper;
import com.amazon.dcp.framework.TimeUtils;
import com.amazon.dcp.settings.SettingLong;

import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for managing regular settings fetches.
 */
@SuppressWarnings("WeakerAccess")
class FetchingScheduler {

    private static final long DEFAULT_FETCH_REMOTE_SETTINGS_RETRY_INTERVAL =
            TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES);

    private static final SettingLong FETCH_REMOTE_SETTINGS_INTENT_REDELIVER =
            new SettingLong("fetch_remote_settings_intent_redeliver_millis",
                    DEFAULT_FETCH_REMOTE_SETTINGS_RETRY_INTERVAL);

    private static final SettingLong MIN_FETCH_REMOTE_SETTINGS_INTERVAL =
            new SettingLong("fetch_remote_settings_min_interval_millis",
                    TimeUnit.MILLISECONDS.convert(20, TimeUnit.HOURS));
    private static final SettingLong MAX_FETCH_REMOTE_SETTINGS_INTERVAL =
            new SettingLong("fetch_remote_settings_max_interval_millis",
                    TimeUnit.MILLISECONDS.convert(28, TimeUnit.HOURS));

    /**
     * Tolerance used when comparing different time points.
     */
    private static final long TIME_PRECISION_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    @Inject
    private AlarmManagerWrapper mAlarmManager;

    @Inject
    private Context mContext;

    @Inject
    private PersistentStateStorage mStateStorage;

    @Inject
    private SystemWrapper mSystem;

    @Inject
    private PendingIntentFactory mPendingIntentFactory;

    private boolean mLastFetchSuccessful;

    @Inject
    private DCPLog mLog;

    private SharedPreferences mPreferences;

    /**
     * Starts scheduling of regular setting fetches. Usually happens on service's initialization.
     */
    public void schedule() {
        long currentTime = mSystem.currentTimeMillis();
        long nextFetchingTime = mStateStorage.getLastScheduledFetchTime();
        if (isNextFetchingTimeGood(currentTime, nextFetchingTime)) {
            scheduleAlarm(nextFetchingTime - currentTime);
        } else {
            triggerFetch();
        }
    }

    /**
     * Checks that the next fetching time lies ahead within the allowed range.
     *
     * @param currentTime the current time
     * @param nextFetchingTime the time next fetching should happen at
     * @return true if the next fetching time is at least the time precision ahead and less than
     * the maximum fetch interval ahead. False otherwise
     */
    private boolean isNextFetchingTimeGood(long currentTime, long nextFetchingTime) {
        return currentTime + TIME_PRECISION_MS <= nextFetchingTime
                && nextFetchingTime < currentTime + MAX_FETCH_REMOTE_SETTINGS_INTERVAL.getValue();
    }

    /**
     * Resets the desired fetching time so that the next fetching happens as soon as possible and
     * schedules the regular fetching alarm.
     */
    private void triggerFetch() {
        // We need to do fetchSettings right now!
        mStateStorage.setDesiredFetchingTime(PersistentStateStorage.PAST);
        scheduleAlarmForRegularFetch();
    }

    /**
     * @return true if the current time has reached the desired one (stored locally), within
     * the time precision
     */
    public boolean shouldFetchNow() {
        return mSystem.currentTimeMillis() + TIME_PRECISION_MS
                >= mStateStorage.getDesiredFetchingTime();
    }

    public boolean lastFetchSuccessful() {
        return mLastFetchSuccessful;
    }

    /**
     * Prepares the object for the following regular fetchings. Usually happens on successful
     * settings fetching.
     */
    public void onFetchingCompleted() {
        scheduleAlarmForRegularFetch();
        long currentTime = mSystem.currentTimeMillis();
        mStateStorage.setDesiredFetchingTime(currentTime + getRegularFetchInterval());
        mStateStorage.setLastScheduledFetchTime(currentTime + getRegularFetchInterval());
        mLastFetchSuccessful = true;
    }

    /**
     * Prepares the object for the following fetchings. Usually happens on failed settings fetching.
     */
    public void onFetchingFailed() {
        scheduleAlarmForRegularFetch();
        mStateStorage.setDesiredFetchingTime(PersistentStateStorage.PAST);
        mLastFetchSuccessful = false;
    }

    /**
     * Schedules the next regular fetching
     */
    private void scheduleAlarmForRegularFetch() {
        long interval = getRegularFetchInterval();
        scheduleAlarm(interval);
        mLog.i("Next fetch is scheduled on %s", timeoutToTimeString(interval));
    }

    @SuppressWarnings("ConditionCoveredByFurtherCondition")
    private long getRegularFetchInterval() {
        long fetchInterval;
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("FetchingSchedulerSharedPreferences",
                    Context.MODE_PRIVATE);
        }
        fetchInterval =
                mPreferences.getLong("regular_fetch_interval", -1L);
        if (fetchInterval == -1L || fetchInterval < MIN_FETCH_REMOTE_SETTINGS_INTERVAL.getValue() ||
                fetchInterval > MAX_FETCH_REMOTE_SETTINGS_INTERVAL.getValue()) {
            // Not set or corrupted
            fetchInterval = generateFetchInterval();
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong("regular_fetch_interval", fetchInterval);
            editor.apply();
        }
        return fetchInterval;
    }

    private long generateFetchInterval() {
        long delta = MAX_FETCH_REMOTE_SETTINGS_INTERVAL.getValue()
                - MIN_FETCH_REMOTE_SETTINGS_INTERVAL.getValue();
        return MIN_FETCH_REMOTE_SETTINGS_INTERVAL.getValue() + new SecureRandom().nextInt((int) delta);
    }

    /**
     * Creates a human-readable time representation
     *
     * @param timeout the amount of milliseconds before the next fetches happen.
     * @return a string containing the well-formatted date.
     */
    private String timeoutToTimeString(long timeout) {
        return TimeUtils.formatDate(new Date(mSystem.currentTimeMillis() + timeout), "d MMM y HH:mm:ss 'GMT'");
    }

    /**
     * Schedules the next setting fetching
     *
     * @param timeout the amount of milliseconds before the next fetching happen.
     */
    private void scheduleAlarm(long timeout) {
        PendingIntentWrapper pendingIntent = createPendingFetchingIntent();
        cancelAlarm(pendingIntent);
        setupAlarm(pendingIntent, timeout);
    }

    /**
     * Creates a pending alarm intent which will be broadcasted on fetching time.
     *
     * @return the pending intent representing the alarm one
     */
    private PendingIntentWrapper createPendingFetchingIntent() {
        Intent intent = new Intent("com.amazon.dcp.settings.action.PERIODIC_FETCH_SETTINGS");
        int equalExtraActionId = 0;
        // The following method might return the same PendingIntent used earlier, in this case it
        // must be canceled before scheduling a new task.
        return mPendingIntentFactory.getBroadcast(mContext, equalExtraActionId, intent, 0);
    }

    /**
     * Cancels the pending alarm intent. Called before a new alarm is set up.
     *
     * @param pendingIntent pending alarm intent
     */
    private void cancelAlarm(PendingIntentWrapper pendingIntent) {
        mAlarmManager.cancel(pendingIntent);
    }

    /**
     * Setup an alarm for whatever time timeout parameter is set to.
     *
     * @param pendingIntent the pending intent describing the fetching operation
     * @param timeout       the amount of milliseconds before the next fetching happen
     */
    private void setupAlarm(PendingIntentWrapper pendingIntent, long timeout) {
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                mSystem.elapsedRealtime() + timeout,
                FETCH_REMOTE_SETTINGS_INTENT_REDELIVER.getValue(), pendingIntent);
    }
}
