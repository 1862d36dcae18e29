/*
 * Defines an inherited annotation, kept at runtime, that tags constructors, methods, types or
 * packages with a category string; the constants give the known category names.
 */
package com.amazon.coral.profiler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ProfilerCategory is used to give categories to blocks of code.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({   ElementType.CONSTRUCTOR,
            ElementType.METHOD,
            ElementType.PACKAGE,
            ElementType.TYPE})
public @interface ProfilerCategory {
    public static final String CORAL_ACTIVITY = "CoralActivity";
    public static final String SHARED_FRAMEWORK = "SharedFramework";
    public static final String CORAL_FRAMEWORK = "CoralFramework";
    public static final String OTHER = "Other";
    public static final String UNKNOWN = "?";

    // Any string is accepted; the constants above are not enforced, and an unset value means
    // OTHER.
    public String value() default OTHER;
}
