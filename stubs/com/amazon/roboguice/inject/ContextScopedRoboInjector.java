/*
 * Stand-in for the namespaced RoboGuice library's context scoped injector: RoboGuice 2.0's
 * roboguice.inject.ContextScopedRoboInjector. Injected through the binding com.amazon.roboguice.RoboGuice adds
 * (RoboGuice 2.0's class can't be bound just in time: it names a support-library type absent here).
 */
package com.amazon.roboguice.inject;

import android.content.Context;

import com.google.inject.Injector;

import roboguice.inject.ViewListener;

/**
 * Injector that enters the scope of its context around each injection.
 */
public class ContextScopedRoboInjector extends roboguice.inject.ContextScopedRoboInjector {

    public ContextScopedRoboInjector(final Context context, final Injector applicationInjector,
            final ViewListener viewListener) {
        super(context, applicationInjector, viewListener);
    }
}
