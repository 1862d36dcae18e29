/*
 * Tells Guice how to build the settings types, mapping SettingsStore to SettingsStoreImpl and
 * registering the other classes for injection.
 */
package com.amazon.device.settings;

import android.net.http.AndroidHttpClient;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;

/**
 * The module used to configure Guice bindings for the Settings package.
 */
public class SettingsModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(SettingsStore.class).to(SettingsStoreImpl.class);
        bind(FetchingScheduler.class);
        bind(PersistentStateStorage.class);
        // The binding is unscoped, so Guice calls this provider for each injection and each one
        // gets a new client with a null user agent.
        bind(AndroidHttpClient.class).toProvider(new Provider<AndroidHttpClient>() {
            @Override
            public AndroidHttpClient get() {
                return AndroidHttpClient.newInstance(null);
            }
        });
    }
}
