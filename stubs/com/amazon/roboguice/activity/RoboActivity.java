/*
 * Stand-in for the namespaced RoboGuice library's RoboActivity: RoboGuice 2.0's roboguice.activity.RoboActivity
 * injecting from the injector of the namespace given to the constructor.
 */
package com.amazon.roboguice.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.roboguice.RoboGuice;
import com.amazon.roboguice.util.RoboContext;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity whose members are injected on creation.
 */
public class RoboActivity extends Activity implements RoboContext {

    private final String mNamespace;

    private final HashMap<Key<?>, Object> mScopedObjects = new HashMap<Key<?>, Object>();

    public RoboActivity(final String namespace) {
        mNamespace = namespace;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        RoboGuice.getInjector(mNamespace, this).injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        RoboGuice.destroyInjector(mNamespace, this);
        super.onDestroy();
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return mScopedObjects;
    }
}
