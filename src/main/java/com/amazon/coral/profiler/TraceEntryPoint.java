package com.amazon.coral.profiler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark a method as a tracepoint.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({   ElementType.METHOD,
            ElementType.CONSTRUCTOR,
            ElementType.TYPE})
public @interface TraceEntryPoint {
}
