package com.amazon.dcp.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * <p>
 * Utility class that is useful in cases where a SharedPreferences object needs
 * To be created, but the actual method used to open a SharedPreferences
 * instance needs to be virtualized. This class is intended to use along with
 * Guice for easy instantiation.
 * </p>
 * 
 * <p>
 * Example usage:
 * 
 * <pre>
 * public class MyClass
 * {
 *   private final SharedPreferencesFactory mSpf;
 * 
 *   &#064;Inject
 *   public MyClass(SharedPreferencesFactory spf) {
 *     mSpf = spf;
 *   }
 * 
 *   public void doSomething() {
 *     SharedPreferences mSp = mSpf.create("com.example.foo.test");
 *   }
 * }
 * </pre>
 * 
 * </p>
 * 
 * <p>
 * This class delegates the specifics of creating the SharedPreferences instance
 * to the underlying injected {@link Context}.
 * </p>
 */
public class SharedPreferencesFactory
{
    /** Context that is used to create the shared preferences. */
    @Inject
    private Context mContext;

    /** Default constructor. Intended for use from Guice containers. */
    public SharedPreferencesFactory() { /* Empty constructor. */}

    /**
     * Creates a SharedPreferences object with the provided name and
     * MODE_PRIVATE. Calls the
     * {@link SharedPreferencesFactory#create(String, int)} method.
     * 
     * @param name name to use when creating the shared preferences.
     * @return SharedPreferences object
     */
    public SharedPreferences create(String name)
    {
        return create(name, Context.MODE_PRIVATE);
    }

    /**
     * Creates a SharedPreferences object with the provided name and mode.
     * 
     * @param name name to use when creating the shared preferences.
     * @param mode mode to use when opening the shared preferences.
     * @return SharedPreferences object
     */
    public SharedPreferences create(String name, int mode)
    {
        return mContext.getSharedPreferences(name, mode);
    }
}
