/*
 * Stand-in for the namespaced RoboGuice library's RoboContext: RoboGuice 2.0's roboguice.util.RoboContext, so its
 * context scope keeps the objects of such a context in the context's own map.
 */
package com.amazon.roboguice.util;

/**
 * A context that holds the objects scoped to it.
 */
public interface RoboContext extends roboguice.util.RoboContext {
}
