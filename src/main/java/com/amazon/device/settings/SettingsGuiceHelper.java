/*
 * Routes RoboGuice injector setup, member injection and service helpers through the single
 * NAMESPACE constant, so every caller here shares one injector namespace.
 */
package com.amazon.device.settings;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.google.inject.Injector;
import com.amazon.dcp.framework.GuiceServiceHelper;
import com.amazon.roboguice.RoboGuice;

final public class SettingsGuiceHelper {

    public static final String NAMESPACE = "amazon.device.settings";

    private SettingsGuiceHelper() {}

    public static Injector setBaseApplicationInjector(final Application application){
        // Builds the base application injector at RoboGuice's default stage.
        return RoboGuice.setBaseApplicationInjector(NAMESPACE, application, RoboGuice.DEFAULT_STAGE);
    }

    public static <T> void injectMembers(Context context, T instance) {
        RoboGuice.injectMembers(NAMESPACE, context, instance);
    }

    public static GuiceServiceHelper createServiceHelper(Service service) {
        return new GuiceServiceHelper(NAMESPACE, service);
    }

}
