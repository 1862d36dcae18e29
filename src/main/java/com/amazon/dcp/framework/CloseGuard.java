package com.amazon.dcp.framework;

import android.util.Log;

public class CloseGuard {
    private Throwable mAllocationSite = null;
    private Throwable mDeallocationSite = null;

    /**
     * Initialize the CloseGuard to detect usage of a closeable resource.
     */
    public void open(String closer) {
        if (closer == null) {
            throw new NullPointerException("closer == null");
        }
        mAllocationSite = new Throwable(String.format("Explicit termination method %s not called", closer));
    }

    /**
     * Labels the CloseGuard instance as safely freed and valid for garbage collection.
     */
    public void close() {
        mAllocationSite = null;
        mDeallocationSite = new Throwable();
    }

    public void warnIfOpen() {
        if (isOpen()) {
            Log.w("StrictMode", "A resource was acquired at attached stack trace but never released. See java.io.Closeable for information on avoiding resource leaks.", mAllocationSite);
        }
    }

    public void throwIfClosed() {
        if(mDeallocationSite != null) {
            throw new IllegalStateException("The resource has been closed at attached stack trace.", mDeallocationSite);
        }
    }

    /**
     * Returns true if the CloseGuard instance thinks the resource is open.
     */
    public boolean isOpen() {
        return mAllocationSite != null;
    }
}
