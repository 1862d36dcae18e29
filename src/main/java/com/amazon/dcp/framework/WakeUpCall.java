package com.amazon.dcp.framework;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.inject.Inject;
import com.amazon.dcp.settings.SettingInteger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class containing methods to put a thread to sleep while holding a
 * WakeLock. For longer delays this class releases the WakeLock and uses
 * an AlarmManager to wake the device up again.
 */
class WakeUpCall {

    /**
     * If the remaining sleep time is longer than this amount of time
     * (in milliseconds), the AlarmManager will be used. If the
     * remaining sleep time is shorter than this amount of time, the
     * thread acquires the wake lock and sleeps for the remaining time
     * without using the AlarmManager for the entire delay.
     */
    static final SettingInteger MIN_TIME_TO_USE_ALARM_MANAGER_MS = new SettingInteger(
            "min_time_to_sleep_using_alarm_manager_ms",
            (int) TimeUnit.SECONDS.toMillis(15));
    
    @Inject
    private AlarmManagerWrapper mAlarmManager;
    @Inject
    private PendingIntentFactory mPendingIntentFactory;
    @Inject
    private SystemWrapper mSystem;
    @Inject
    private Context mContext;

    private final PowerManagerWrapper.WakeLockWrapper mWakeLock;

    @Inject
    public WakeUpCall(final PowerManagerWrapper.WakeLockWrapper wakeLock) {
        if (!wakeLock.isHeld()) {
            throw new IllegalStateException(
                    "The lock should be held before calling");
        }

        this.mWakeLock = wakeLock;
    }

    /**
     * Put the thread to sleep until the specified amount of time has passed
     * by the elapsed realtime clock, releasing the wake lock meanwhile. The
     * thread will be asleep for at least the specified amount of time.
     * 
     * @throws InterruptedException
     */
    public void sleep(final long time, final TimeUnit unit)
            throws InterruptedException {
        final long timeToWakeUp = getTimeToWakeUp(time, unit);

        mWakeLock.release();
        try {
            sleepUntil(timeToWakeUp);
        } finally {
            mWakeLock.acquire();
        }
    }

    /**
     * Put the thread to sleep until the specified amount of time has passed.
     * This method blocks until the amount of time has passed, during any state
     * of the system.
     * 
     * The thread will be in a wake locked state while waiting for a short
     * period of time before the deadline, but will release the wake lock and
     * start using the AlarmManager for the majority of the sleep period.
     * 
     * @throws InterruptedException
     */
    public void wakeUpIn(final long time, final TimeUnit unit)
            throws InterruptedException {
        final long timeToWakeUp = getTimeToWakeUp(time, unit);
        long timeToWait = getTimeToWait(timeToWakeUp);

        while (timeToWait > MIN_TIME_TO_USE_ALARM_MANAGER_MS.getValue()) {
            // if sleeping for more than the threshold, use the AlarmManager
            waitUsingAlarmManager(timeToWakeUp);
            timeToWait = getTimeToWait(timeToWakeUp);
        }

        // for the remainder of the duration, just sleep while holding the
        // waking
        // lock.
        sleepUntil(timeToWakeUp);
    }

    private long getTimeToWakeUp(final long time, final TimeUnit unit) {
        return mSystem.elapsedRealtime()
                + TimeUnit.MILLISECONDS.convert(time, unit);
    }

    private long getTimeToWait(final long timeToWakeUp) {
        return timeToWakeUp - mSystem.elapsedRealtime();
    }

    /**
     * Put the thread asleep until the specified wake up time, sleeping again
     * if it wakes up early.
     * 
     * @throws InterruptedException
     */
    private void sleepUntil(final long timeToWakeUp)
            throws InterruptedException {
        for (long timeout = getTimeToWait(timeToWakeUp); timeout > 0; timeout = getTimeToWait(timeToWakeUp)) {
            Thread.sleep(timeout);
        }
    }

    private void waitUsingAlarmManager(final long timeToWakeUp)
            throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final WakeLockAcquireRequest acquireRequest =
                new WakeLockAcquireRequest(mWakeLock);
        final BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                acquireRequest.acquire();
                latch.countDown();
            }
        };

        registerReceiverAndSetAlarm(timeToWakeUp, receiver);

        mWakeLock.release();
        try {
            waitForLatch(timeToWakeUp, latch);
        } finally {
            acquireRequest.acquire();
            mContext.unregisterReceiver(receiver);
        }
    }

    private void registerReceiverAndSetAlarm(
            final long timeToWakeUp,
            final BroadcastReceiver receiver) {
        // register a receiver and set an alarm
        final UUID uuid = UUID.randomUUID();
        mContext.registerReceiver(receiver, new IntentFilter(uuid
                .toString()));

        final PendingIntentWrapper pendingIntent =
                mPendingIntentFactory.getBroadcast(mContext, 0, new Intent(
                        uuid
                                .toString()),
                        PendingIntent.FLAG_ONE_SHOT);
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToWakeUp,
                pendingIntent);
    }

    private void waitForLatch(final long timeToWakeUp, final CountDownLatch latch)
            throws InterruptedException {
        long timeToWait = getTimeToWait(timeToWakeUp);

        while (timeToWait > 0
                && !latch.await(timeToWait, TimeUnit.MILLISECONDS)) {
            timeToWait = getTimeToWait(timeToWakeUp);
        }
    }
    
    /**
     * Acquires the wake lock at most once, whether the request comes from the
     * broadcast receiver or from the waiting thread.
     */
    private static class WakeLockAcquireRequest {

        private final PowerManagerWrapper.WakeLockWrapper mWakeLock;
        private boolean mNeedToAcquire = true;
        
        public WakeLockAcquireRequest(final PowerManagerWrapper.WakeLockWrapper wakeLock) {
            this.mWakeLock = wakeLock;
        }

        public synchronized void acquire() {
            if (mNeedToAcquire) {
                mNeedToAcquire = false;
                mWakeLock.acquire();
            }
        }
    }
}
