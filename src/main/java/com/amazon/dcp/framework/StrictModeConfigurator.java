/*
 * On eng or userdebug builds, makes the calling thread and the VM log every violation StrictMode
 * detects; release builds are left untouched.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.os.StrictMode;

/**
 * Turns on {@link StrictMode} logging on debug builds of the device.
 */
final class StrictModeConfigurator implements FrameworkInit.Configurator {

    @Override
    public void configure(final Context applicationContext) {
        if (DeviceInfoHolder.getInstance(applicationContext).getBuildType().isDebugBuild()) {
            // The thread policy applies only to the thread calling configure.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }
}
