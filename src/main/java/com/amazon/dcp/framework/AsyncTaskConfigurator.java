package com.amazon.dcp.framework;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads {@link AsyncTask} on the main thread, so that its handler is bound to the main looper before any
 * background thread first uses it.
 */
final class AsyncTaskConfigurator implements FrameworkInit.Configurator {

    @Override
    public void configure(final Context applicationContext) {
        try {
            Class.forName(AsyncTask.class.getName(), true, AsyncTask.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
