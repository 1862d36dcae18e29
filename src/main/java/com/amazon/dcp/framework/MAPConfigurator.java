/*
 * Initializes MAPInit for the application context as one of the framework's startup configurators.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPInit;

public class MAPConfigurator implements FrameworkInit.Configurator {
    @Override
    public void configure(final Context applicationContext) {
        MAPInit.getInstance(applicationContext).initialize();
    }
}
