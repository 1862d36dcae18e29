package com.amazon.dcp.framework;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Looks up and uses classes, methods and constructors by reflection, including ones hidden from the SDK.
 */
public class ReflectionHelper {
    private static final String TAG = ReflectionHelper.class.getName();

    /**
     * @param className the fully qualified class name
     * @return the class, or null if it can't be loaded
     */
    public Class<?> getHiddenClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, String.format("Class %s not found", className));
            return null;
        }
    }

    /**
     * Finds a method by name on a class or its superclasses, whatever its visibility, and makes it accessible.
     *
     * @param clazz the class to search
     * @param methodName name of the method
     * @return the method, or null if there is none of that name
     */
    public Method getHiddenMethod(final Class<?> clazz, final String methodName) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (final Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Invokes a method. If the method is overloaded, the overload of the same class taking as many parameters as
     * there are arguments is used.
     *
     * @param method the method, as returned by {@link #getHiddenMethod(Class, String)}
     * @param receiver the object to invoke the method on; null for a static method
     * @param args the arguments
     * @return the method's result
     */
    public Object invoke(final Method method, final Object receiver, final Object... args)
            throws IllegalAccessException, InvocationTargetException {
        Method target = method;
        if (method.getParameterTypes().length != args.length) {
            for (final Method overload : method.getDeclaringClass().getDeclaredMethods()) {
                if (overload.getName().equals(method.getName()) && overload.getParameterTypes().length == args.length) {
                    overload.setAccessible(true);
                    target = overload;
                    break;
                }
            }
        }
        return target.invoke(receiver, args);
    }

    /**
     * Creates an instance with the constructor taking the given parameter types.
     *
     * @return the new instance, or null if there is no such constructor or it failed
     */
    public <T> T createInstance(final Class<T> clazz, final List<Class<?>> parameterTypes, final List<Object> args) {
        try {
            final Constructor<T> constructor =
                    clazz.getDeclaredConstructor(parameterTypes.toArray(new Class<?>[parameterTypes.size()]));
            constructor.setAccessible(true);
            return constructor.newInstance(args.toArray());
        } catch (NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, String.format("Could not create an instance of %s", clazz.getName()), e);
            return null;
        }
    }

    /**
     * Creates an instance with the constructor taking no parameters.
     *
     * @return the new instance, or null if there is no such constructor or it failed
     */
    public <T> T createInstance(final Class<T> clazz) {
        return createInstance(clazz, Collections.<Class<?>>emptyList(), Collections.emptyList());
    }
}
