package com.amazon.dcp.framework;

import android.util.Log;

/**
 * Allows for generic crash reporting mechanisms to be used within DCP without DCP
 * needing to know how these crashes will be handled.
 *
 *
 * DCP Components should use this as a generic wrapper to Runnables where they want
 * to report crashes.
 */
public abstract class CrashReportingRunnable implements Runnable {

    private static final String TAG = CrashReportingRunnable.class.getName();

    protected abstract void runImpl();

    @Override
    public final void run() {
        try {
            runImpl();
        }
        catch (final Throwable t) {
            Log.e(TAG, "Crash", t);
            onCrash(t);
        }
    }

    public void onCrash(final Throwable t) {
    }
}
