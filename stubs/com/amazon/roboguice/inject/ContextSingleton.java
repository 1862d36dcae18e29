/*
 * Stand-in for the namespaced RoboGuice library's ContextSingleton scope annotation. com.amazon.roboguice.RoboGuice
 * binds it to RoboGuice 2.0's roboguice.inject.ContextScope, as RoboGuice 2.0 binds its own ContextSingleton.
 */
package com.amazon.roboguice.inject;

import com.google.inject.ScopeAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One instance per context.
 */
@ScopeAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD })
public @interface ContextSingleton {
}
