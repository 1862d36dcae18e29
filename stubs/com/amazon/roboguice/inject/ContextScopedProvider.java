/*
 * Stand-in for the namespaced RoboGuice library's ContextScopedProvider: RoboGuice 2.0's
 * roboguice.inject.ContextScopedProvider.
 */
package com.amazon.roboguice.inject;

/**
 * Provides instances scoped to the context passed to {@code get(Context)}.
 *
 * @param <T> the provided type
 */
public class ContextScopedProvider<T> extends roboguice.inject.ContextScopedProvider<T> {
}
