package com.amazon.dcp.framework;

import android.os.Looper;

/**
 * Utility methods for threads.
 */
public final class ThreadHelpers {
    private ThreadHelpers() {
    }

    /**
     * @return true if the calling thread is the main (UI) thread
     */
    public static boolean isRunningOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
