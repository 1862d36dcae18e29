/*
 * Handles intents that set or delete one named preference in the dynamic-config preference store.
 * The store is built in onCreate, and each intent is checked for the expected action, a key extra
 * and an optional value extra, where a missing value means delete. Store failures are logged and
 * not rethrown.
 */
package com.amazon.device.settings;

import android.content.Intent;
import android.util.Log;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.amazon.dcp.framework.AmazonIntentService;

public class PreferencesService extends AmazonIntentService {

    /**
     * The key used in the intent to specify the preference key to be set.
     */
    static final String EXTRA_PREFERENCE_KEY = "com.amazon.dcp.extra.PREFERENCE_KEY";
    /**
     * The key used in the intent to specify the preference value to be set.
     */
    static final String EXTRA_PREFERENCE_VALUE = "com.amazon.dcp.extra.PREFERENCE_VALUE";

    /**
     * This action is used for setting preferences.
     */
    static final String ACTION = "com.amazon.dcp.action.SET_PREFERENCES";

    private static final String TAG = PreferencesService.class.getName();
    /**
     * Assigned in onCreate; protectedOnHandleIntent uses it without a null check.
     */
    private DynamicConfigPreferences mPreferences;

    /**
     * Constructor
     */
    public PreferencesService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPreferences = new DynamicConfigPreferences(this);
    }

    @Override
    protected void protectedOnHandleIntent(final Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            final String key = intent.getStringExtra(EXTRA_PREFERENCE_KEY);
            final String value = intent.getStringExtra(EXTRA_PREFERENCE_VALUE);
            // A missing key rejects the whole request, even when a value extra is present.
            if (key == null) {
                Log.e(TAG, "Invalid request; no key specified");
            } else {
                try {
                    // An intent that carries only the key, with no value extra, removes that
                    // preference instead of setting it.
                    if (value != null) {
                        Log.i(TAG, String.format("Setting preference %s = %s", key, value));
                        mPreferences.setString(key, value);
                    } else {
                        Log.i(TAG, String.format("Deleting preference %s", key));
                        mPreferences.removeValue(key);
                    }
                } catch (DynamicConfigInvalidException e) {
                    Log.e(TAG, "Failed updating preference" + e.getMessage());
                }
            }
        } else {
            // Any other action, including a null action, is logged and ignored.
            Log.e(TAG, String.format("Unexpected intent: %s", intent.toString()));
        }
    }

}
