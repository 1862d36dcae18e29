/*
 * Creates one DeviceInfo on first request, under a lock, and returns that same instance to every
 * later caller.
 */
package com.amazon.dcp.framework;

import android.content.Context;

/**
 * Holds the process-wide {@link DeviceInfo}.
 */
public final class DeviceInfoHolder {
    private static final Object[] LOCKER = new Object[0];
    private static DeviceInfo sDeviceInfo;

    private DeviceInfoHolder() {
    }

    /**
     * The context is not read; DeviceInfo takes everything from build properties.
     */
    public static DeviceInfo getInstance(final Context context) {
        synchronized (LOCKER) {
            if (sDeviceInfo == null) {
                sDeviceInfo = new DeviceInfo();
            }
            return sDeviceInfo;
        }
    }
}
