/*
 * Stand-in for the namespaced RoboGuice library's SystemServiceProvider: RoboGuice 2.0's
 * roboguice.inject.SystemServiceProvider.
 */
package com.amazon.roboguice.inject;

/**
 * Provides the application's system service of the given name.
 *
 * @param <T> the service type
 */
public class SystemServiceProvider<T> extends roboguice.inject.SystemServiceProvider<T> {

    public SystemServiceProvider(final String serviceName) {
        super(serviceName);
    }
}
