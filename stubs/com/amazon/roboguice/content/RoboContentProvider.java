/*
 * Stand-in for the namespaced RoboGuice library's RoboContentProvider: RoboGuice 2.0's
 * roboguice.content.RoboContentProvider injecting from the injector of the namespace given to the constructor.
 */
package com.amazon.roboguice.content;

import android.content.ContentProvider;

import com.amazon.roboguice.RoboGuice;

/**
 * ContentProvider whose members are injected on creation.
 */
public abstract class RoboContentProvider extends ContentProvider {

    private final String mNamespace;

    public RoboContentProvider(final String namespace) {
        mNamespace = namespace;
    }

    @Override
    public boolean onCreate() {
        RoboGuice.getInjector(mNamespace, getContext()).injectMembers(this);
        return true;
    }
}
