/*
 * Reads and writes Android system properties through the hidden android.os.SystemProperties class,
 * reached by reflection. The constructor resolves that class once. Each typed accessor then passes
 * a method name and its arguments to invokeHiddenMethod, which looks up the method by name and
 * invokes it with no receiver. Reflection failures are turned back into unchecked exceptions for
 * the caller.
 */
package com.amazon.dcp.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper for {@code SystemProperties} class to use in the framework implementation module.<br/>
 * {@code SystemProperties} class is marked {@code @hide} in the
 * android.os package. This is a clean/wrap implementation to allow for clean usage of this
 * class' utility methods.
 *
 */
public class SystemPropertiesWrapper {
    private final ReflectionHelper mReflectionHelper;
    /**
     * Resolved once in the constructor and reused by every method lookup.
     */
    private final Class mSystemProperties;

    public SystemPropertiesWrapper() {
        mReflectionHelper = new ReflectionHelper();
        mSystemProperties = getSystemProperties();
    }

    private Class getSystemProperties() {
        final String className = "android.os.SystemProperties";
        final Class clazz = mReflectionHelper.getHiddenClass(className);

        // If the class cannot be reached, construction fails here rather than on a later get or
        // set call.
        Checks.checkNotNull(clazz, IllegalStateException.class, "Hidden class: %s is not accessible", className);
        return clazz;
    }

    public String get(String key) {
        return (String) invokeHiddenMethod("get", key);
    }

    public String get(String key, String def) {
        return (String) invokeHiddenMethod("get", key, def);
    }

    public int getInt(String key, int def) {
        // The default is boxed into the varargs array. The Object result is cast and unboxed, so a
        // null result would throw NullPointerException.
        return (Integer) invokeHiddenMethod("getInt", key, def);
    }

    public long getLong(String key, long def) {
        return (Long) invokeHiddenMethod("getLong", key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return (Boolean) invokeHiddenMethod("getBoolean", key, def);
    }

    public void set(String key, String val) {
        invokeHiddenMethod("set", key, val);
    }

    private Object invokeHiddenMethod(String methodName, Object... args) {
        try {
            // A null receiver is passed, so the looked-up method is invoked as a static method.
            return mReflectionHelper.invoke(getHiddenMethodOrThrow(methodName), null, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to invoke " + methodName, e);
        } catch (InvocationTargetException ite) {
            // Runtime exceptions and errors thrown inside the invoked method are rethrown
            // unwrapped, so callers see the original exception and not the reflective wrapper.
            if (ite.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ite.getCause();
            } else if (ite.getCause() instanceof Error) {
                throw (Error) ite.getCause();
            } else {
                throw new IllegalStateException("Unknown checked exception", ite.getCause());
            }
        }
    }

    private Method getHiddenMethodOrThrow(String methodName) {
        // The lookup uses only the method name, not the argument types, and it runs again on every
        // invokeHiddenMethod call.
        final Method method = mReflectionHelper.getHiddenMethod(mSystemProperties, methodName);
        Checks.checkNotNull(method, IllegalStateException.class, "Hidden method: %s is not accessible",
                methodName);
        return method;
    }
}
